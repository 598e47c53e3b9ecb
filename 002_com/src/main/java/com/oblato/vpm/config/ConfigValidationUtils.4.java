package com.oblato.vpm.config;

import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficFlowTimersObj;
import com.oblato.vpm.data.TrustedAPSettingsObj;
import com.oblato.vpm.data.TsCitrixAgentObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Each step follows one rule. When cb.handleConfigUpdate returns true, the method returns false to
 * stop the upgrade; otherwise it goes on and returns true. Changes made before a stop are not
 * undone.
 */
public class ConfigValidationUtils {
	// Logger
	static Logger logger = Logger.getLogger(ConfigValidationUtils.class); 
	
	/** 
	 * 11.3.2
	 *     - Single Sign-On Fix 
	 * @param ver  The version from which to upgrade
	 */
	private static boolean validateFeatureCompatibility_11_3_2(IPropertyManager propMgr, ValidateFeatureCb cb, String ver) {
		try {	
			// This runs only when upgrading from a version older than 11.3.2.
			// compareVersion("11.3.2", ver) is positive for "11.3.1" and not for "11.3.2".
			if (CatalogReader.compareVersion("11.3.2", ver) > 0) {
				SystemParamsObj sysParamsObj = (SystemParamsObj) propMgr.getProp("system-parameters", "");
				FireClusterObj clusterObj = sysParamsObj.getFireClusterObj();
				boolean b_clusterDropin = false;
				if (clusterObj != null && clusterObj.getEnabled()) {
					if (ConfigUtils.isDropInMode(propMgr)) {
						b_clusterDropin = true;
					}
				}
				if (b_clusterDropin) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_CLUSTER_DROP_IN_NOSUPPORT, null))
					    return false;
				}

				// SMTP proxy actions: clear the log-command setting
				ProxyActionObj[] proxyObjArr = (ProxyActionObj[]) propMgr.getPropList("proxy-action");
				boolean b_suc = false;
				for (ProxyActionObj o: proxyObjArr) {
					if (o instanceof SmtpProxyActionObj) {
						SmtpProxyActionObj smtpProxyActionObj = (SmtpProxyActionObj) o;
						// Log-command is cleared on every SMTP action, predefined ones included.
						// The notice is raised only if a user-defined one exists.
						smtpProxyActionObj.setLogCmdEnable(null);
						if (!o.isPredefined()) {
							b_suc = true;
						}
					}
				}
				if (b_suc) {
			        if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_SMTP_LOGCMD, null))
			            return false;
				}
				
				// SSO exceptions: only host IPs can be converted
				SingleSignOnObj sigleSignOnObj = sysParamsObj.getSigleSignOnObj();
				SSOExceptionObj[] ssoExcs = sigleSignOnObj.getSSOExc();
				if (ssoExcs != null && ssoExcs.length != 0) {
					ArrayList<String> hosts = new ArrayList<String>();
					boolean b_convertDomain = false;
					for (SSOExceptionObj ssoExc: ssoExcs) {
						WFSAddr addr = ssoExc.getWFSAddr();
						if (addr instanceof WFSAddrHostIpStr) {
							hosts.add(((WFSAddrHostIpStr) addr).getValue());
						} else {
							b_convertDomain = true;
							break;
						}
					}
					// At the first address that is not a single host IP the loop stops and the
					// exception list is left as it is. The method then returns at once, whatever
					// the callback answers.
					if (b_convertDomain) {
				        if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_SSO_SUBNET_HOSTRANGE_UNSUPPORTED, null))
				            return false;
				        else
				        	return true;
					} else if (!hosts.isEmpty()) {
						// A host-only list moves into the plain exception list. The old list is
						// cleared, each host is re-added in order, then the SSOExc array is
						// emptied.
						sigleSignOnObj.clearExceptionList();
						for (String hostAddr: hosts) {
							sigleSignOnObj.addException(hostAddr);
						}
						sigleSignOnObj.clearSSOExc();
					} 
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
		        return false;
		}
		return true;
	}
	
	/** 
	 * 11.3.3
	 *     - HTTPS proxy SSL filter types set to SSL_V23
	 * @param ver  The version from which to upgrade
	 */
	private static boolean validateFeatureCompatibility_11_3_3(IPropertyManager propMgr, ValidateFeatureCb cb, String ver) {
		try {	
			
			if (CatalogReader.compareVersion("11.3.3", ver) > 0) {
				VPMConfigManager configManager = (VPMConfigManager) propMgr.getConfigManager();
				ConfigDB localDB = configManager.getConfigDB();
				// These are read from the local ConfigDB, not through propMgr, and are changed in
				// place.
				ProxyActionObj[] proxyArr = (ProxyActionObj[]) localDB.getProxyActionDB().getAllEntries(new ProxyActionObj[0]);
                for (int i = 0; i < proxyArr.length; i++) {
                	if (proxyArr[i] instanceof HttpsProxyActionObj) {
                		HttpsProxyActionObj httpsProxyObj = (HttpsProxyActionObj)proxyArr[i];
                		if (httpsProxyObj != null) {
                			SSLFilterObj sslfilterObj = httpsProxyObj.getSSLFilter();
                			if (sslfilterObj != null) {
                				if (sslfilterObj.getClient() != null) {
                					SSLFilterObj.FilterConfigObj client = sslfilterObj.getClient();
                					// Only a type already set is overwritten; a null client or
                					// server type stays null.
                					if (client.getType() != null) {
                						client.setType("SSL_V23");
                					}
                				}
                				if (sslfilterObj.getServer() != null) {
                					SSLFilterObj.FilterConfigObj server = sslfilterObj.getServer();
                					if (server.getType() != null) {
                						server.setType("SSL_V23");
                					}	
                				}                           		
                			}
                    	}
                	}
                }
			}
        } catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
		        return false;
		}
        
		return true;
	}

	/** 
	 * 11.3.4
	 *     - Notify about a non-default established TCP timeout
	 * @param ver  The version from which to upgrade
	 */
	private static boolean validateFeatureCompatibility_11_3_4(IPropertyManager propMgr, ValidateFeatureCb cb, String ver) {
		try {	
			if (CatalogReader.compareVersion("11.3.4", ver) > 0) {
			    SystemParamsObj systemParamsObj = (SystemParamsObj) propMgr.getProp("system-parameters", "");
				TrafficFlowTimersObj timers = systemParamsObj.getTrafficFlowTimersObj();
				if (timers != null) {
				    // Any established-TCP timeout other than 3600 raises only a notice; the value
				    // is kept.
				    if (timers.getTcpTimeoutEstablished() != 3600) {
				        if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_TCP_TIMEOUT, null))
				            return false;
				    }
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
		        return false;
		}
		return true;
	}
	
	/** 
	 * 11.4
	 *     - Remove app actions and 802.1x settings
	 *     - Saving multiple Active Directory domains
	 *     - TS/Citrix Agent
	 *     - Disabling LDAPS
	 *     - Remove IPS
	 * @param ver  The version from which to upgrade
	 */
	private static boolean validateFeatureCompatibility_11_4(IPropertyManager propMgr, ValidateFeatureCb cb, String ver) {
		try {	
			if (CatalogReader.compareVersion("11.4", ver) > 0) {
				// 1. ServiceIcon -> appAction no longer exists.
				// 2. If any serviceIcon has appAction, notify.
				boolean bPopupMsg = false;
				ServiceIconObj [] sObjs = (ServiceIconObj[]) propMgr.getPropList("service-icon");
				for(ServiceIconObj sObj : sObjs) {
					if (sObj.getAppAction() != null && !sObj.getAppAction().equals(""))  {
						bPopupMsg = true;
						break;
					}
				}
				// 3. Remove all app-action & service-icon ref to that app-action.
				AppActionObj [] aObjs = (AppActionObj[]) propMgr.getPropList("app-action");
				if (aObjs.length > 0) {
					for(AppActionObj aObj : aObjs) {
						propMgr.delProp(aObj);
					}
				}
				for(ServiceIconObj sObj : sObjs) {
					sObj.setAppAction(null);
				}
				// 4. same: remove all appAction ref in rules.
				PolicyObj [] pObjs = (PolicyObj[]) propMgr.getPropList("policy");
				for(PolicyObj pObj : pObjs) {
					pObj.setAppAction(null);
				}
				if (bPopupMsg) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_BROADWEB_APP_CONTROL, null)) {
						return false;
					}
				}
				
				// 5. 802.1x: auth types above 4 -> WPA1, also remove all 802.1x server information.
				bPopupMsg = false;
				// Only these four device names are examined; an interface without a wireless
				// object is skipped.
				String [] ifdevNames= {"ath0", "ath1", "ath2", "ath6"};
				InterfaceObj [] intObjs = (InterfaceObj[]) propMgr.getPropList("interface");
				for(String ifdevName : ifdevNames) {
					InterfaceObj intObj = ConfigUtils.locateWirelessIfObjfromIfDevName(intObjs, ifdevName);
					if (intObj != null && intObj.getWirelessIfObj() != null) {
						// Auth types above 4 become 2 with WPA version "1". EAP fields are cleared
						// on every examined interface, but the notice fires only if the type
						// changed or an EAP server was set.
						if (intObj.getWirelessIfObj().getAuthtype() > 4) {
							intObj.getWirelessIfObj().setAuthtype(2);
							intObj.getWirelessIfObj().setWpaVersion("1");
							bPopupMsg = true;
						}
						if (intObj.getWirelessIfObj().getEapServer() != null && !intObj.getWirelessIfObj().getEapServer().equals("")) {
							bPopupMsg = true;
						}
						intObj.getWirelessIfObj().setEapReAuthPeriod(null);
						intObj.getWirelessIfObj().setEapServer(null);
						intObj.getWirelessIfObj().setEapProtocol(null);
						intObj.getWirelessIfObj().setEapTunnelProtocol(null);
						intObj.getWirelessIfObj().setThirdPartyCertID(null);
						intObj.getWirelessIfObj().setThirdPartyCAName(null);
					}
				}
				if (bPopupMsg) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_802_1_X, null)) {
						return false;
					}
				}
				SystemParamsObj  sp = (SystemParamsObj) propMgr.getProp("system-parameters", "");
				// 6. TAP
				TrustedAPSettingsObj tapSettingsObj = sp.getTrustedAPSettingsObj();
				// An enabled Trusted AP setting only reports an error and is not removed. The
				// upgrade goes on if the callback allows.
				if (tapSettingsObj != null && tapSettingsObj.getEnabled()) {
					if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVING_WIDS, null))
						return false;
				}
				// 7. TS/Citrix
			    TsCitrixAgentObj terminalAgentObj = sp.getTsCitrixAgentObj();
			    if (terminalAgentObj != null) {
			        // This is read before the agent is removed. The agent is dropped even when
			        // disabled, but the notice is only for an enabled one.
			        boolean b_isEnabled = terminalAgentObj.isEnabled();
					logger.info("Removing the TS/Citrix Agent Configurations.");
		        	sp.setTsCitrixAgentObj(null);
		        	if (b_isEnabled) {
		        	    if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_TERMINAL_SERVICE_UNSPPORTED, null)) {
			        	    return false;
		        	    }
		        	}
			    }
			    // 8. single active directory. and set AuthGroup, MuvpnUser, and SSLVPN refers to this one and only single ad.
			    String adName = "Active Directory";
			    AuthDomainObj adObj = (AuthDomainObj) propMgr.getProp("auth-domain", adName);
			    AuthDomainObj adObjChanged = null;
			    AuthDomainObj [] authDomains = (AuthDomainObj[]) propMgr.getPropList("auth-domain");
			    int nAdCount = 0;
			    if (authDomains != null) {
			    	for(int z = 0; z < authDomains.length; z++) {
			    		AuthDomainObj authDomainItem = (AuthDomainObj) authDomains[z];
			    		if (authDomainItem.getType().equals("Active Directory")) {
			    			nAdCount++;
			    			// With several domains of type "Active Directory", the last one in the
			    			// list replaces the lookup by name. The count then routes to the
			    			// multiple-domain error instead of the rename.
			    			adObj = authDomainItem;
			    		}
			    	}	
			    }
			    if (adObj != null) {
			    	// Changes are made on a clone; the stored entry changes only through the
			    	// delProp/putProp pairs below.
			    	adObjChanged = (AuthDomainObj) adObj.clone();
			    }
			    
			    if (adObjChanged != null) {
				    // More than one Active Directory domain is reported and not renamed.
				    if (nAdCount > 1) {
				    	if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SAVING_MULTIPLE_ACTIVE_DIRECTORY, null)) {
				    		return false;
				    	}
				    }
				    else if (adObjChanged.getEnabled()) {
					    // bADValid is set when isUsableHostIP returns non-null for the primary
					    // server. The enabled secondary is checked only if the primary returned
					    // null. A set flag raises ERROR_INVALID_IP_FOR_ACTIVE_DIRECTORY, and with
					    // no primary setting nothing is checked.
					    boolean bADValid = false;
						AuthDomainObj.LdapSetting ldapSetting = adObjChanged.getLdapSetting();
						AuthDomainObj.LdapSetting secLdapSetting = adObjChanged.getSecLdapSetting();
						if (ldapSetting != null) {
							if (IpHelper.isUsableHostIP(ldapSetting.getServerIP()) != null) { 
								bADValid = true; 
							} else if (secLdapSetting != null && secLdapSetting.getEnabled() && IpHelper.isUsableHostIP(secLdapSetting.getServerIP()) != null) { 
								bADValid = true;
							}
						}
						if (bADValid) {
							if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_INVALID_IP_FOR_ACTIVE_DIRECTORY, null)) {
								return false;
							}
						}
				    	
				    	
				        // The old name is kept because SSL-VPN, RAS groups, MUVPN policies and
				        // auth groups are matched against it below. The old entry is deleted
				        // before the renamed clone is put, so the domain ends up under "Active
				        // Directory".
				        String oldName = adObjChanged.getName();
				        adObjChanged.setName("Active Directory");
				        propMgr.delProp(adObj);
				    	propMgr.putProp(adObjChanged);
				    	SslVpnObj sslVpnObj = (SslVpnObj) propMgr.getProp("sslvpn", "SSL-VPN");
				        if (sslVpnObj != null && oldName.equals(sslVpnObj.getAuthDomain())) {
				        	sslVpnObj.setAuthDomain("Active Directory");
				        	propMgr.putProp(sslVpnObj);
				        }
				        
				        // refers to ad, to auth group and MUVPNU, RAS
				        VPMConfigManager configManager = (VPMConfigManager) propMgr.getConfigManager();
				    	ConfigDB localDB = configManager.getConfigDB();
				        RASUserGroupObj [] rasObjs = (RASUserGroupObj[])localDB.getRASUserGroupDB().getAllEntries(new RASUserGroupObj[0]);
				        // --- handle ras ----
				        if (rasObjs != null) {
					        if (rasObjs.length > 0) {
					        	for(int rasIdx = 0; rasIdx < rasObjs.length; rasIdx++) {
					        		if (rasObjs[rasIdx].getAuthDomain().equals(oldName)) {
					        			rasObjs[rasIdx].setAuthDomain("Active Directory");
					        		}
					        	}
					        	for(int rasIdx = 0; rasIdx < rasObjs.length; rasIdx++) {
					        		// Every RAS group is written back through addEntry, changed or
					        		// not.
					        		localDB.getRASUserGroupDB().addEntry(rasObjs[rasIdx]);
					        	}
					        }
					        // ---- handle muvpnu ----
					        GroupMuvpnInfoObj[] muGroupInfoUIArr = (GroupMuvpnInfoObj[]) propMgr.getPropList("group-muvpn-info");
							if(muGroupInfoUIArr != null) {
								for(int y = 0; y < muGroupInfoUIArr.length; y++) {
									GroupMuvpnInfoObj group_muvpn_info = (GroupMuvpnInfoObj) muGroupInfoUIArr[y];
									PolicyObjUI [] resultObjs = PolicyObjUI.getMuvpnPolicies(propMgr, group_muvpn_info.getName());
									for(int j = 0; j < resultObjs.length; j++) {
										// for each muvpn rule rename the auth server references.
										if (!resultObjs[j].isPredefinedObj()) {
											PolicyObjUI pUI = (PolicyObjUI) resultObjs[j];
											boolean bSave = false;
											ArrayList list = pUI.getMuvpnUsers();
											for(int a = list.size()-1; a >= 0; a--) {
												WFSAddr wAddr = (WFSAddr) list.get(a);
												if (wAddr instanceof WFSAddrAuthUsrObj) {
													WFSAddrAuthUsrObj uo = (WFSAddrAuthUsrObj)wAddr;
													if (uo.getAuthServer().equals(oldName)) {
														uo.setAuthServer("Active Directory"); 
														bSave = true;
													}
												}
											}
											// Only user-defined MUVPN policies whose user list
											// changed are saved.
											if (bSave)
												resultObjs[j].savePolicyToDB();
										}
									}
								}
								// all saved. now put that infoUI array back.
								propMgr.putPropList(muGroupInfoUIArr);
							}
					        // ---- handle auth group ----
					        AuthGroupObj[] aObjs = (AuthGroupObj[]) localDB.getAuthGroupDB().getAllEntries(new AuthGroupObj[0]);
					        if (aObjs != null) {
					        	if (aObjs.length > 0) {
					        		for(int aIdx = 0; aIdx < aObjs.length; aIdx++) {
					        			AuthGroupObj ao = (AuthGroupObj) aObjs[aIdx];
					        			AuthGroupObj.Item[] aoItems = ao.getItems();
					        			if (aoItems.length > 0) {
					        				for(int aoItemIdx = 0; aoItemIdx < aoItems.length; aoItemIdx++) {
					        					if (aoItems[aoItemIdx].getAuthDomain().equals(oldName)) {
					        						aoItems[aoItemIdx].setAuthDomain("Active Directory");
					        					}
					        				}
					        			}
					        		}
					        	}
					        	// added back the newly updated one.
					        	for(int aIdx = 0; aIdx < aObjs.length; aIdx++) {
					        		localDB.getAuthGroupDB().addEntry(aObjs[aIdx]);
					        	}
					        }
				        }
				    }
				    
				    // These LDAP and LDAPS steps sit inside the check for an Active Directory
				    // clone, so they run only when at least one Active Directory domain exists.
				    // With none, LDAP keeps its LDAPS settings and its address is not checked.
				    String ldapName = "LDAP";
				    AuthDomainObj ldapObj = (AuthDomainObj) propMgr.getProp("auth-domain", ldapName);
				    // This is re-read by name after the rename, so the delete below removes the
				    // entry now stored as "Active Directory".
				    adObj = (AuthDomainObj) propMgr.getProp("auth-domain", adName);
				    AuthDomainObj ldapObjChanged = null;
				    if (ldapObj != null)
				    	ldapObjChanged = (AuthDomainObj) ldapObj.clone();
				    boolean bLdapsDisabled = false;
				    if (ldapObjChanged != null && ldapObjChanged.getEnabled()) {
				    	if (ldapObjChanged.getLdapSetting().isLDAPSEnabled()) {
							ldapObjChanged.getLdapSetting().setLdapsEnable(false);
							// ldaps disabled.
							ldapObjChanged.getLdapSetting().setServerPort(389);
							bLdapsDisabled = true;
				    	}
				    	if (ldapObjChanged.getSecLdapSetting().isLDAPSEnabled()) {
				    		ldapObjChanged.getSecLdapSetting().setLdapsEnable(false);
				    		// ldaps disabled.
							ldapObjChanged.getSecLdapSetting().setServerPort(389);
							bLdapsDisabled = true;
				    	}
				    	if (bLdapsDisabled) {
				    		propMgr.delProp(ldapObj);
				    		propMgr.putProp(ldapObjChanged);
				    	}
				    } 
				    if (adObjChanged != null && adObjChanged.getEnabled()) {
				    	if (adObjChanged.getLdapSetting().isLDAPSEnabled()) {
				    		adObjChanged.getLdapSetting().setLdapsEnable(false);
				    		// ldaps disabled.
							adObjChanged.getLdapSetting().setServerPort(389);
				    		bLdapsDisabled = true;
				    	}
				    	if (adObjChanged.getSecLdapSetting().isLDAPSEnabled()) {
				    		adObjChanged.getSecLdapSetting().setLdapsEnable(false);
				    		// ldaps disabled.
							adObjChanged.getSecLdapSetting().setServerPort(389);
				    		bLdapsDisabled = true;
				    	}
				    	// The flag carries over from the LDAP block. Once LDAP had LDAPS turned
				    	// off, the Active Directory entry is also deleted and put back, even if
				    	// its own LDAPS was already off.
				    	if (bLdapsDisabled) {
				    		propMgr.delProp(adObj);
				    		propMgr.putProp(adObjChanged);
				    	}
				    }
				    if (bLdapsDisabled) {
				    	if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_DISABLING_LDAPS, null))
				    		return false;
				    }
				    
				    
			    	// This is re-read so the check sees the entry possibly replaced above.
			    	// bLDAPInvalid follows the same non-null rule as the Active Directory check.
			    	ldapObj = (AuthDomainObj) propMgr.getProp("auth-domain", ldapName);
				    // only when LDAP enabled && ip invalid
				    boolean bLDAPInvalid = false;
				    if (ldapObj != null && ldapObj.getEnabled()) {
					    if (IpHelper.isUsableHostIP(ldapObj.getLdapSetting().getServerIP()) != null) { 
							bLDAPInvalid = true; 
						} else if (ldapObj.getSecLdapSetting().getEnabled() == true && IpHelper.isUsableHostIP(ldapObj.getSecLdapSetting().getServerIP()) != null) { 
							bLDAPInvalid = true;
						}
						if (bLDAPInvalid) {
							if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_INVALID_IP_FOR_LDAP, null)) {
								return false;
							}
					    }
				    }
				    
				}
				// 9. remove ips, & ips-monitor in service-icon & policy
				SystemParamsObj systemParams = (SystemParamsObj) propMgr.getProp("system-parameters", "");
				if (systemParams.getIpsObj() != null) {
					// Enabled is read before IPS is removed. Ips-monitor is cleared on every
					// service icon and policy, and the notice is only for enabled IPS.
					boolean bNeedNotify = systemParams.getIpsObj().isEnabled();
					systemParams.setIpsObj(null);
					propMgr.putProp(systemParams);
					
					// remove ips-monitor
					ServiceIconObj [] serviceIcons = (ServiceIconObj[]) propMgr.getPropList("service-icon");
					for(ServiceIconObj si : serviceIcons) {
						si.setIpsMonitorEnabled(false);
					}
					// remove policy's ips-monitor
					PolicyObj [] policies = (PolicyObj[]) propMgr.getPropList("policy");
					for(PolicyObj p : policies) {
						p.setIpsMonitorEnabled(false);
					}
					
					if (bNeedNotify) {
				        if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.INFO_BROADWEB_IPS, null)) {
					       return false;
				        }
					}
				}
				
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
		        return false;
		}
		return true;
	}
	
	/** 
	 * 11.4.1 / 11.4.0
	 *     - Clear IKE policy auto-resolve
	 *     - Clear HTTP proxy safe search
	 *     - Clear interface IP node type
	 * @param ver  The version from which to upgrade
	 */
	private static boolean validateFeatureCompatibility_11_4_1(IPropertyManager propMgr, ValidateFeatureCb cb, String ver) {
		try {	
			VPMConfigManager configManager = null;
			ConfigDB localDB = null;
			if (CatalogReader.compareVersion("11.4.1", ver) > 0) {
				configManager = (VPMConfigManager) propMgr.getConfigManager();
		    	localDB = configManager.getConfigDB();
				// Auto-resolve is cleared when upgrading from below 11.3.4 or from exactly 11.4.0.
				// For example, "11.3.2" and "11.4.0" clear it, while "11.3.4" keeps it.
				if (CatalogReader.compareVersion("11.3.4", ver) > 0) {
					// clear ikepolicy auto-resolve
					IKEPolicyObj[] ikeArr = (IKEPolicyObj[]) localDB.getIKEPolicyDB().getAllEntries(new IKEPolicyObj[0]);
					for(int i=0; i<ikeArr.length; i++) {
						ikeArr[i].setAutoResolve(null);
					}
				} else if (CatalogReader.compareVersion("11.4.0", ver) == 0) {
					// same for 11.4.0
					IKEPolicyObj[] ikeArr = (IKEPolicyObj[]) localDB.getIKEPolicyDB().getAllEntries(new IKEPolicyObj[0]);
					for(int i=0; i<ikeArr.length; i++) {
						ikeArr[i].setAutoResolve(null);
					}
				}
				// -- clear Safe Search settings ----
                ProxyActionObj [] proxyActionObjs = (ProxyActionObj[]) propMgr.getPropList("proxy-action");
                for(ProxyActionObj o : proxyActionObjs) {
                    if (o instanceof HttpProxyActionObj) {
                        HttpProxyActionObj httpProxy = (HttpProxyActionObj)o;
                        httpProxy.setSafeSearchEnabled(null);
                    }
                }
                // ---- clear IP node type ----
                InterfaceObj [] ifArr = (InterfaceObj[]) propMgr.getPropList("interface"); 
                // This runs for every upgrade from below 11.4.1, unlike the auto-resolve step.
                for(InterfaceObj o : ifArr) {
                    PhysicalIfObj phyObj = o.getPhysicalIfObj();
                    if (phyObj != null) {
                        phyObj.setIpNodeType(null);
                    }
                }
                
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
            if (cb.handleConfigUpdate(ValidateFeatureCb.ValidateFeatureResult.ERROR_SILENT, null))
		        return false;
		}
		return true;
	}
}
