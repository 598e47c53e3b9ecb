package com.oblato.vpm.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Static helpers that test whether a feature is in use in the configuration held by an
 * IPropertyManager, or strip it out, mostly as check/clear pairs. Most catch Throwable, log it and
 * fall back to a "not used" result, so a failure reads as "feature not present".
 */
public class ConfigValidationUtils {

    // Logger
    static Logger logger = Logger.getLogger(ConfigValidationUtils.class);

    // Resources
    static ResourceBundle res;

    // messages
    private static String resGWCPolicyNotExistWarning ;
    private static String enabledSwapIfWithNoPort     ;
    private static String enabledSwapIfsWithNoPort    ;
    private static String intfWithInvalidLinkspeed    ;
    private static String intfsWithInvalidLinkspeed   ;
    private static String wrongMtuForIpv6BovpnOutgoingInterface  ;
    private static String wrongMtuForIpv6BovpnOutgoingInterfacePbr  ;
    private static String errorIpv6IsUsedByBovpnGateway  ;
    private static String errorDhcpv6IsUsedbyBovpnGateway  ;

    // callback for config updates during feature validation.
    public interface ValidateFeatureCb {
    	boolean handleConfigUpdate(ValidateFeatureResult result, Object obj);
    }


    /************************************************
     * webBlocker on-premise utility
     * *****************************************************/
    /**
     * Set the Local Server of the non predefined WebBlocker Proxy Helpers (if exists) to null
     * and switch them to the cloud server, then clear the on-premises servers of the global settings.
     * @param manager
     */
    public static void removeWebBlockerOnPremisesServer(IPropertyManager manager) {
    	// Any failure, including a null or wrongly typed result from the manager, is logged and
    	// swallowed. Helpers changed before the failure stay changed.
    	try {
    		// modify the webBlocker proxyHelpers, clear the local server
    		ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
    		for(ProxyHelperObj obj : proxyHelpers) {
    			if(obj instanceof WebBlockerPHelperObj && !obj.isPredefined()) {
    				WebBlockerPHelperObj webblocker = (WebBlockerPHelperObj)obj;
    				String currLocalServer = webblocker.getLocalServer();
    				// Cloud is switched on only for helpers whose local server was actually
    				// cleared. Helpers without a local server keep their current cloud setting.
    				if(currLocalServer != null && !currLocalServer.isEmpty()) {
    					// set localServer to null.
    					webblocker.setLocalServer(null);
    					webblocker.setWbCloudEnabled(true); // set to use cloud server
    				}
    			}
    		}
    		// modify the global settings, clear the onPremisesServers
    		com.oblato.vpm.data.SystemParamsObj systemParameters = (com.oblato.vpm.data.SystemParamsObj)manager.getProp("system-parameters","");
    		WebBlockerGlobalSettingsObj wbGlobalSetting = systemParameters.getWebBlockerGlobalSettingsObj();
    		if(wbGlobalSetting != null) {
    			// The global list is replaced with a new empty list, not null.
    			wbGlobalSetting.setOnPremisesServers(new ArrayList<>());
    		}
    		
    	} catch (Throwable t) {
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    	}
    }
    /**
     * check if HTTPS Proxy Action is using non default server certs, or domain name rules using server certs
     * @param manager
     * @return
     */
    public static boolean useNonDefaultServerCertInHTTPS(IPropertyManager manager) {
    	// This flag carries a hit out of two nested loops. On an exception the value found so far
    	// is returned.
    	boolean inUse = false;
    	try {
    		ProxyActionObj [] proxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");
    		for(ProxyActionObj obj : proxyActions) {
    			if(obj instanceof HttpsProxyActionObj) {
    				HttpsProxyActionObj httpsActionObj = (HttpsProxyActionObj)obj;
    				// A fallthrough cert alone counts as in use, and the rule list is not scanned.
    				// Predefined HTTPS actions are checked too.
    				String fallthroughServerCert = httpsActionObj.getDomainNameRules().getFallthroughServerCert();
    				if(fallthroughServerCert != null && !fallthroughServerCert.isEmpty()) {
    					inUse = true;
    					break;
    				}
    				ArrayList<ContentRule> domainRulesList = (ArrayList<ContentRule>)httpsActionObj.getDomainNameRules().getRulesList();
    				// check if one of the domain rule using server cert.
    				for(ContentRule rule : domainRulesList) {
    					String domainServerCert = rule.getServerCert();
    					if(domainServerCert != null && !domainServerCert.isEmpty()) {
    						inUse = true;
    						break;
    					}
    					
    				}
    				// The inner break leaves only the rule loop; this one also ends the scan of
    				// the remaining actions.
    				if(inUse)
    					break;  // break out the  proxy action groups loop
    			}
    		}
    		
    	} catch (Throwable t) {
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    	}
    	return inUse;
    }
    
    
    /**
     * Remove references to non default server certs, 
     * @param manager
     */
    public static void removeNonDefaultServerCertFromHTTPS(IPropertyManager manager) {
    	try {
    		ProxyActionObj [] proxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");
    		for(ProxyActionObj obj : proxyActions) {
    			if(obj instanceof HttpsProxyActionObj) {
    				HttpsProxyActionObj httpsActionObj = (HttpsProxyActionObj)obj;
    				// Every HTTPS action is cleared, predefined ones included, and certs are set
    				// to null rather than to an empty string.
    				httpsActionObj.getDomainNameRules().setFallthroughServerCert(null);
    				ArrayList<ContentRule> domainRulesList = (ArrayList<ContentRule>)httpsActionObj.getDomainNameRules().getRulesList();
    				// clear the server cert of each domain rule.
    				for(ContentRule rule : domainRulesList) {
    					rule.setServerCert(null);    					
    				}
    			}
    		}
    	} catch (Throwable t) {
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    	}
    }
  
    /****************************************************
     * IKEPolicy/IKEGateway util, used by secondary IP
     *****************************************************/
    /**
     * Check if an interface host is used by any IKEGateway
     * @param manager
     * @param interfaceHostIP
     * @return
     */
    public static String secondaryIPUsedBy(IPropertyManager manager, String interfaceHostIP) {
    	String bovpnName = null;
    	// The host string is reduced to its plain IP first, so the gateway match below is an exact
    	// string compare on that IP.
    	String ip = SecIPObj.ipToSecondaryObj(interfaceHostIP).getIP(); // plain IP of the interface host
		//check the ip used by bovpn assigned to one of the set of secondary ip coming from intf
		IKEPolicyObj ikePolicyObjs[]= (IKEPolicyObj[])manager.getPropList("ike-policy");
		for (IKEPolicyObj obj1 : ikePolicyObjs) {
			// Only non-predefined IPv4 policies (family 1) are compared here. IPv6 policies are
			// handled by checkIPv6UsedByBovpn.
			if(obj1.isPredefined() || obj1.getAddrFamily() != 1) // only check non predefined IKE Policy with ipv4 address
				continue ;
			String bGateway = obj1.getLocalIfIpAddress() ; //primary ip address
			if(bGateway != null) {
				if(bGateway.equals(ip)) {
					return obj1.getGroupName();
				}
			}
	    }
		// Reached only when no gateway matched, so null means the address is unused. Otherwise the
		// first matching group name is returned.
		return bovpnName ;
    }
    
    
    /**
     *  Check if an given IPv6 address is used by any IKEGateway, a null address checks the DHCPv6 client
     * @param manager
     * @param ipv6Addr
     * @return the error message, or null if not used
     */
    public static String checkIPv6UsedByBovpn(IPropertyManager manager, String ipv6Addr) {
    	String bovpnName = null;
    	//check the ip used by bovpn assigned to one of the set of secondary ip coming from intf
		IKEPolicyObj ikePolicyObjs[]= (IKEPolicyObj[])manager.getPropList("ike-policy");
		for (IKEPolicyObj obj1 : ikePolicyObjs) {
			// Only non-predefined IPv6 policies (family 2) are compared.
			if(obj1.isPredefined() || obj1.getAddrFamily() != 2) // only check non predefined IKE Policy with ipv6 address
				continue ;
			String bGateway = obj1.getLocalIfIp6Address() ; //primary ip address
			// A null ipv6Addr matches only gateways with no IPv6 local address, which is taken as
			// the DHCPv6 client. A non-null address never matches such a gateway.
			if((ipv6Addr == null && null == bGateway)){  // check DHCPv6 address
				// The DHCPv6 pattern takes one argument, the group name. The IPv6 pattern below
				// takes the address then the group name. Argument order must follow the {0}/{1}
				// placeholders in the patterns.
				return MessageFormat.format(errorDhcpv6IsUsedbyBovpnGateway, obj1.getGroupName()) ;
			} else if ( ipv6Addr != null && bGateway != null && bGateway.equals(ipv6Addr)) {
				return MessageFormat.format(errorIpv6IsUsedByBovpnGateway, ipv6Addr, obj1.getGroupName()) ;
			}
	    }
		return bovpnName ;
    }
    
    
    /**
     * Check if DHCPv6 client is used by BovpnGateway
     * 
     * @param manager
     * @return the error message, or null if not used
     */
    public static String checkDHCPv6UsedByBovpn(IPropertyManager manager) {
    	// Passing null selects the DHCPv6 branch of checkIPv6UsedByBovpn.
    	return checkIPv6UsedByBovpn(manager, null) ;
    }
    
    /*************************************
     * Global Exception utils
     * ***********************************/
    public static boolean isWebBlockerGlobalExceptionsEnabled(IPropertyManager manager) {
    	// check if feature used
    	try {
    		ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
			for(ProxyHelperObj obj : proxyHelpers) {
				// Predefined helpers are skipped both here and when disabling.
				if(obj instanceof WebBlockerPHelperObj && !obj.isPredefined()) {
					String globalWbExcep = ((WebBlockerPHelperObj)obj).getGlobalWBExceptionsObj();
					if(globalWbExcep != null && !globalWbExcep.isEmpty())
						return true;
				}
			}
			return false;
		}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return false;
		} 
    	
    }
    public static void disableWebBlockerGlobalExceptions(IPropertyManager manager) {
    	try {
    		ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
			for(ProxyHelperObj obj : proxyHelpers) {
				if(obj instanceof WebBlockerPHelperObj && !obj.isPredefined()) {
					((WebBlockerPHelperObj)obj).setGlobalWBExceptionsObj("");
				}
			}
    	}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}    	
    }
    
    /*****************************************
     * Check if Starttls is enabled for IMAP action
     *****************************************/
    
    public static boolean isImapStarttlsEnabled(IPropertyManager manager) {
    	try {
    		ProxyActionObj [] proxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");
			for(ProxyActionObj obj : proxyActions) {
				// Predefined IMAP actions are ignored both here and in disableImapStarttls, so
				// their STARTTLS setting is neither reported nor cleared.
				if(obj instanceof ImapProxyActionObj && !obj.isPredefined() ) {
					if(((ImapProxyActionObj)obj).getSTARTTLSEnabled())
						return true;
				}
			}
			return false;
    	}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return false;
		}
    	
    }
    public static void disableImapStarttls(IPropertyManager manager) {
    	{
    		try {
    			ProxyActionObj [] proxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");
    			for(ProxyActionObj obj : proxyActions) {
    				if(obj instanceof ImapProxyActionObj && !obj.isPredefined() ) {
    					((ImapProxyActionObj)obj).setSTARTTLSEnabled(false);
    				}
    			}
    		}catch (Throwable t) {
    			t.printStackTrace();
    			logger.error(t.getMessage(), t);
    		}
    	
    	}
    }
    

   /************************************
    * Global File Exception
    ******************************************/
    public static boolean isGlobalFileExceptionsNotEmpty(IPropertyManager manager) {
    	try {
    		com.oblato.vpm.data.SystemParamsObj systemParameters = (com.oblato.vpm.data.SystemParamsObj)manager.getProp("system-parameters","");
    		ArrayList exceptions = systemParameters.getFileExceptions(); 
			// A null list and an empty list both count as no exceptions.
			// removeGlobalFileExceptionsEntries leaves null, which this check accepts.
			if(exceptions != null && exceptions.size() > 0) 
				return true;
			return false;
    	}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return false;
		}
    }
    
    public static void removeGlobalFileExceptionsEntries(IPropertyManager manager) {
    	try {
    		com.oblato.vpm.data.SystemParamsObj systemParameters = (com.oblato.vpm.data.SystemParamsObj)manager.getProp("system-parameters","");
    		systemParameters.setFileExceptions(null);
    	}catch (Throwable t) {
    		t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
    }
    
    /******************************************
     * webBlocker/po default override, 
     ******************************************/
    
    public static boolean hasWebBlockersWithPerCategoryOverride(IPropertyManager manager) {
    	boolean overrideFeatureEnabled = false;
    	try {
			ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
			for(ProxyHelperObj obj : proxyHelpers) {
				if(obj instanceof WebBlockerPHelperObj) {
					WebBlockerPHelperObj webBlockerObj = (WebBlockerPHelperObj)obj;
					// Unlike the checks above, predefined helpers are included. Categories count
					// only while override is enabled on the helper.
					if(webBlockerObj.isOverrideEnabled()){ // enable override feature
						
						Map<String, WebBlockerPHelperObj.CatSettingsEntry> configuredCats = webBlockerObj.getWBCategoriesMap();
						for (Map.Entry<String, WebBlockerPHelperObj.CatSettingsEntry> entry : configuredCats.entrySet()) {
							WebBlockerPHelperObj.CatSettingsEntry catEntry = entry.getValue();
							if(ConfigConst.PROXY_RULE_ACTION_DENY.equals(catEntry.getAction()) ){
								// Only a denied category whose override is explicitly 0 counts. A
								// null override is not treated as 0, and non-denied categories are
								// never looked at.
								if(catEntry.getOverride() != null && catEntry.getOverride().intValue() == 0) {
									overrideFeatureEnabled = true;
									return overrideFeatureEnabled; //got it, loop break
								}
							}
						}
						// check fall-through override = 0
						if(webBlockerObj.getFallThroughOption() == 1) {
							if(webBlockerObj.getFallThroughOverride() != null) {
								if(webBlockerObj.getFallThroughOverride().intValue() == 0){
									overrideFeatureEnabled = true;
									return overrideFeatureEnabled; //got it, loop break
								}
							}
						}
					}
				}
			}
			
		}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		} 
		return overrideFeatureEnabled ;
    }

    /**
     * reset all override (per category, and fall through override) in all webblocker proxy helpers, to NULL..
     * @param manager
     */
    public static void resetWebBlockersPerCategoryOverride(IPropertyManager manager) {
    	try {
    		ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
			// Every WebBlocker helper is reset, predefined ones included and whether or not
			// override is enabled.
			for(ProxyHelperObj obj : proxyHelpers) {
				if(obj instanceof WebBlockerPHelperObj) {
					WebBlockerPHelperObj webBlockerObj = (WebBlockerPHelperObj)obj;
					
						Map<String, WebBlockerPHelperObj.CatSettingsEntry> configuredCats = webBlockerObj.getWBCategoriesMap();
						for (Map.Entry<String, WebBlockerPHelperObj.CatSettingsEntry> entry : configuredCats.entrySet()) {
							WebBlockerPHelperObj.CatSettingsEntry catEntry = entry.getValue();
							catEntry.setOverride(null); // reset it
						}
						// reset fall-through override
						webBlockerObj.setFallThroughOverride(null);
					
				}
			}
    	}catch (Throwable t) {
    		t.printStackTrace();
			logger.error(t.getMessage(), t);
    	}
    }
    
    /* check if any WebBlocker is configured to use UserGroup override */ 
    public static boolean hasWebBlockersWithUserGroupOverride(IPropertyManager manager) {
    	try {
			ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
			for(ProxyHelperObj obj : proxyHelpers) {
				if(obj instanceof WebBlockerPHelperObj) {
					WebBlockerPHelperObj webBlockerObj = (WebBlockerPHelperObj)obj;
					// Type 2 is the usergroup override; both conditions must hold.
					if(webBlockerObj.isOverrideEnabled() && webBlockerObj.getOverrideType() == 2) { // enable override feature with usergroup
						return true;
					}
				}
			}
			return false;
		}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return false;
		}    
    }
    
    
    /* disable the usergroup override: turn override off, set the overrideType to passphrase
     * with an empty phrase, and empty the userGroup list */
    public static void disableWebBlockerOverrideWithUserGroup(IPropertyManager manager) {
    	try {
			ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
			for(ProxyHelperObj obj : proxyHelpers) {
				if(obj instanceof WebBlockerPHelperObj) {
					WebBlockerPHelperObj webBlockerObj = (WebBlockerPHelperObj)obj;
					// Only helpers matching the check above are changed. Their type goes back to 1
					// with an empty password and a new empty group list.
					if(webBlockerObj.isOverrideEnabled() && webBlockerObj.getOverrideType() == 2) { // enable override feature with usergroup
						//reset to use pass phrase, and empty pass phrase, and make empty userGroup list
						webBlockerObj.setOverrideEnabled(false);
						webBlockerObj.setOverrideType(1);//default type
						webBlockerObj.setOverridePwd("");
						webBlockerObj.setOverrideUserGroupList(new ArrayList<String>());
					}
				}
			}
    	}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}    
    }
    
    public static void setDefaultValuesWebBlockersPerCategoryOverride(IPropertyManager manager) {
    	try {
    		ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
			for(ProxyHelperObj obj : proxyHelpers) {
				if(obj instanceof WebBlockerPHelperObj) {
					WebBlockerPHelperObj webBlockerObj = (WebBlockerPHelperObj)obj;
					
					
					// Override off: the fall-through override is cleared. Override on with option
					// 1: an existing value is kept and null becomes 1. Any other option: forced to
					// 0. Example: override on, option 1, value null gives 1; value 0 stays 0 and
					// is then reported by hasWebBlockersWithPerCategoryOverride.
					if(!webBlockerObj.isOverrideEnabled()) // per category and fall through must be NULL
						webBlockerObj.setFallThroughOverride(null);
					else {
						if(webBlockerObj.getFallThroughOption() == 1) { // set to 1 if not set yet
							if (null == webBlockerObj.getFallThroughOverride())
								webBlockerObj.setFallThroughOverride(1);
						} else
							webBlockerObj.setFallThroughOverride(0);
					}
					
					// process per category
					Map<String, WebBlockerPHelperObj.CatSettingsEntry> configuredCats = webBlockerObj.getWBCategoriesMap();
					for (Map.Entry<String, WebBlockerPHelperObj.CatSettingsEntry> entry : configuredCats.entrySet()) {
						WebBlockerPHelperObj.CatSettingsEntry catEntry = entry.getValue();
						
						
						// With override off, every category override is cleared. The continue
						// skips the default rules below.
						if(!webBlockerObj.isOverrideEnabled()) { // all per category override setting has to be NULL
							catEntry.setOverride(null);
							continue;
						}
						
						// set to default value if null
						if(ConfigConst.PROXY_RULE_ACTION_DENY.equals(catEntry.getAction())){ // denied category
							if(catEntry.getOverride() == null)
								catEntry.setOverride(1);
						} else  // other categories get override 0
							catEntry.setOverride(0);
					}
				}
			}
			
		}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}    
    }
    
    /**
     * Group names are compared with exact, case-sensitive equals across every WebBlocker helper,
     * predefined included. An exception ends the search with false.
     */
    public static boolean isAuthGroupObjUsedByWebBlockers(IPropertyManager manager, String groupName) {
    	boolean groupNameExisting = false;
    	try {
    		ProxyHelperObj [] proxyHelpers = (ProxyHelperObj[])manager.getPropList("proxy-helper");
    		for(ProxyHelperObj obj : proxyHelpers) {
    			if(obj instanceof WebBlockerPHelperObj) {
    				WebBlockerPHelperObj webBlockerObj = (WebBlockerPHelperObj)obj;
    				if(webBlockerObj.getOverrideUserGroupList() != null) {
    					for (String getOverrideUserGroupList : webBlockerObj.getOverrideUserGroupList()) {
    						if (getOverrideUserGroupList.equals(groupName)) {
    							groupNameExisting = true ;
    							return groupNameExisting; //break
    						}
    					}
    				}
    			
    			}
    		}
    	}catch (Throwable t) {
    		t.printStackTrace();
			logger.error(t.getMessage(), t);
		} 
    	return groupNameExisting;
    }
    
    /************************************
	 * Default message texts.
	 */
	private static void resourceDefaults() {
		// These are MessageFormat patterns: {n} marks an argument, and the doubled quote in
		// "interface''s" prints one apostrophe. A single quote would start quoted text and hide
		// the placeholders after it.
		resGWCPolicyNotExistWarning = "<html>The unactivated wireless access points can't be detected,<br>because the OblaTo Gateway Wireless Controller policy does not exist.</html>";
		enabledSwapIfWithNoPort = "The interface {0} is enabled but the corresponding interface module is not installed.";
		enabledSwapIfsWithNoPort = "These interfaces are enabled but the corresponding interface module is not installed.{0}";
		intfWithInvalidLinkspeed = "The interface {0} is configured with an invalid link speed.";
		intfsWithInvalidLinkspeed = "These interfaces are configured with invalid link speeds.{0}";
		wrongMtuForIpv6BovpnOutgoingInterface = "Interface {0} is used for IPv6 VPN routes for virtual interface {1}.\nThe interface''s MTU value must be set to greater than or equal to 1304.";
		wrongMtuForIpv6BovpnOutgoingInterfacePbr = "Interface {0} is used by VPN virtual interface {1} which is used for policy based routing.\nThe interface''s MTU value must be set to greater than or equal to 1304.";
		errorIpv6IsUsedByBovpnGateway = "The IPv6 address {0} is used by BOVPN Gateway {1}. Please remove it from the Gateway first.";
		errorDhcpv6IsUsedbyBovpnGateway = "The DHCPv6 client is used by BOVPN Gateway {0}. Please remove it from the Gateway first.";
	} // resourceDefaults()

	/**
	 * A key replaces its default only when the bundle returns non-null, so this must run after
	 * resourceDefaults. Run the other way round, the defaults would overwrite the localized text.
	 */
	private static void initLocalization() {
		
		String localized	= null;
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.resGWCPolicyNotExistWarning");
		if (localized != null) 	resGWCPolicyNotExistWarning = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.enabledSwapIfWithNoPort");
		if (localized != null) 	enabledSwapIfWithNoPort  = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.enabledSwapIfsWithNoPort");
		if (localized != null) 	enabledSwapIfsWithNoPort  = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.intfWithInvalidLinkspeed");
		if (localized != null)	intfWithInvalidLinkspeed  = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.intfsWithInvalidLinkspeed");
		if (localized != null) intfsWithInvalidLinkspeed  = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.wrongMtuForIpv6BovpnOutgoingInterface");
		if (localized != null) wrongMtuForIpv6BovpnOutgoingInterface  = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.wrongMtuForIpv6BovpnOutgoingInterfacePbr");
		if (localized != null) wrongMtuForIpv6BovpnOutgoingInterfacePbr  = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.errorIpv6IsUsedByBovpnGateway");
		if (localized != null) errorIpv6IsUsedByBovpnGateway  = localized;
		
		localized = LocalizeUtils.getResStr(res, "ConfigUtils.msg.errorDhcpv6IsUsedbyBovpnGateway");
		if (localized != null) errorDhcpv6IsUsedbyBovpnGateway  = localized;
	} // initLocalization()


}
