package com.oblato.vpm.config;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.RawProperty;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.GeneralRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SSLFilterObj.FilterConfigObj;
import com.oblato.vpm.data.proxy.SSLFilterObj.SSL_ECDHE_VAL;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.util.NameGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConfigUtils
{
	static Logger logger = Logger.getLogger(ConfigUtils.class);

	/**
	 * Converts the legacy STARTTLS settings of an smtp proxy action to the name of a TLS profile.
	 * If the smtp proxy action is predefined, returns TLS-Server.Standard for Incoming and TLS-Client.Standard otherwise.
	 * Otherwise a matching persisted TLS profile is used, or a new one is created when esmtp is enabled.
	 */
	public static String convertSmtpSTARTTLSSettingstoTLSProfile(IPropertyManager pm, SmtpProxyActionObj smtpObj)
	{
		// Any failure here, including a missing Standard profile at the clone step, is caught and
		// logged, and the method then returns "" instead of a profile name.
		try {
			if (smtpObj.isPredefined()) {
				String type = "incoming".equals(smtpObj.getTypeAttribute()) ? "server" : "client";
				if ("client".equalsIgnoreCase(type)) {
					return "TLS-Client.Standard";
				}
				else {
					return "TLS-Server.Standard";
				}
			}
			
			//not predefined, then we look for the old STARTTLS settings
			String clientTlsVersion = "";
			String serverTlsVersion = "";
			if (smtpObj.getSSLFilter()!=null) {
				if (smtpObj.getSSLFilter().getClient()!=null) {
					clientTlsVersion = smtpObj.getSSLFilter().getClient().getType();
				}
				if (smtpObj.getSSLFilter().getServer()!=null) {
					serverTlsVersion = smtpObj.getSSLFilter().getServer().getType();
				}
			}
			boolean sslV3 = false;
			// Counts as SSLv3 only when both sides name the same legacy type. A mixed pair such as
			// SSL_V3 with SSL_V23i stays false and later maps to TLS_V1.
			if ( ("SSL_V23i".equals(clientTlsVersion) && "SSL_V23i".equals(serverTlsVersion)) ||
				 ("SSL_V3".equals(clientTlsVersion) && "SSL_V3".equals(serverTlsVersion))) {
				sslV3 = true;
			}						
			
			boolean checkOcsp = false;
			boolean allowOcsp = false;
			
			// OCSP settings are taken only from outgoing actions. For any other type both stay
			// false, which is what the profile comparison below uses.
			if ("outgoing".equals(smtpObj.getTypeAttribute())) {
				checkOcsp = smtpObj.getUseOcsp();
				allowOcsp = smtpObj.getOcspUnknown();
			}
			
			//pfs
			String clientPfsEcdhe = "allowed";
			SSL_ECDHE_VAL pfsEcdheVal = null;
			if (smtpObj.getSSLFilter()!=null && smtpObj.getSSLFilter().getClient()!=null) {
				pfsEcdheVal = smtpObj.getSSLFilter().getClient().getEcdhe();
			}
							
			// A missing ECDHE value is treated the same as SSL_ECDHE_NO.
			if (pfsEcdheVal==null || pfsEcdheVal==SSL_ECDHE_VAL.SSL_ECDHE_NO) {
				clientPfsEcdhe = "none";
			}
			else if (pfsEcdheVal==SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED) {
				clientPfsEcdhe = "required";
			}							
			
			//pfs
			String serverPfsEcdhe = "allowed";
			pfsEcdheVal = null;
			if (smtpObj.getSSLFilter()!=null && smtpObj.getSSLFilter().getServer()!=null) {
				pfsEcdheVal = smtpObj.getSSLFilter().getServer().getEcdhe();
			}
							
			if (pfsEcdheVal==null || pfsEcdheVal==SSL_ECDHE_VAL.SSL_ECDHE_NO) {
				serverPfsEcdhe = "none";
			}
			else if (pfsEcdheVal==SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED) {
				serverPfsEcdhe = "required";
			}			
			
			// Merges the two sides, with required winning over allowed and allowed over none.
			// Example: client allowed and server none gives allowed, while client none and server
			// required gives required.
			String pfsEcdhe = "none";
			if (clientPfsEcdhe.equals("required") || serverPfsEcdhe.equals("required")) {
				pfsEcdhe = "required";
			}
			else if (clientPfsEcdhe.equals("allowed") || serverPfsEcdhe.equals("allowed")) {
				pfsEcdhe = "allowed";
			}								
			
			//now we compare the settings with those persisted TLS profiles, let's look for a matched one
			boolean foundMatchedTLSProfile = false;
			// The same array is reused below as the name pool for the new profile.
			TLSProfileObj[] profileObjs = (TLSProfileObj[]) pm.getPropList("tls-profile");
			TLSProfileObj matchedProfileObj = null;
			for (TLSProfileObj tmpObj : profileObjs) {
				// Incoming actions are matched against server profiles and every other type
				// against client profiles.
				String type = "incoming".equals(smtpObj.getTypeAttribute()) ? "server" : "client";
				if (tmpObj.getTypeAttribute().equals(type)) {
					boolean profileObjSSLV3 = false;
					if ("SSL_V3".equals(tmpObj.getSSLFilter().getClient().getType()) && "SSL_V3".equals(tmpObj.getSSLFilter().getServer().getType())) {
						profileObjSSLV3 = true;
					}							
					
					boolean checkOcspProfileObj = false;
					Boolean allowOcspProfileObj = false;
					
					if (tmpObj.getOCSPActive()!=null)
						checkOcspProfileObj = tmpObj.getOCSPActive();
					
					if (tmpObj.getOCSPUnknownHandling()!=null)
						allowOcspProfileObj = tmpObj.getOCSPUnknownHandling();
					
					//pfs
					SSL_ECDHE_VAL clientPfsEcdheTmp = tmpObj.getSSLFilter().getClient().getEcdhe();
					String clientPfsEcdheProfileObj = "allowed";
									
					if (clientPfsEcdheTmp==null || clientPfsEcdheTmp==SSL_ECDHE_VAL.SSL_ECDHE_NO) {
						clientPfsEcdheProfileObj = "none";
					}
					else if (clientPfsEcdheTmp==SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED) {
						clientPfsEcdheProfileObj = "required";
					}						
									
					// A profile matches only when its SSLv3 flag, both OCSP flags and its
					// client-side ECDHE value all equal the values derived above. The server-side
					// ECDHE of the profile is not compared. The first match in list order wins.
					if (sslV3 == profileObjSSLV3 && 
						checkOcsp == checkOcspProfileObj &&
						allowOcsp == allowOcspProfileObj &&
						pfsEcdhe.equals(clientPfsEcdheProfileObj)) {
						//we found one profileObj that has all the settings equal to those settings in the proxy action
						//we will use that profileObj
						foundMatchedTLSProfile = true;
						matchedProfileObj = tmpObj;
						break;
					}
				}
			}
			
			if (foundMatchedTLSProfile) {
				return matchedProfileObj.getName();
			}
			
			//at this point, we need to create the TLS profile so we can put that in the proxy									
			String objType = "incoming".equals(smtpObj.getTypeAttribute()) ? "server" : "client";
			
			// Without esmtp no new profile is created, so the Standard profile is returned even
			// when the legacy settings differ from it.
			if ( ! smtpObj.isEsmtpEnabled() ) { //esmtp isn't enabled, we don't need the STARTTLS profile, we just pick the default profile
				if ("client".equalsIgnoreCase(objType)) {
					return "TLS-Client.Standard";
				}
				else {
					return "TLS-Server.Standard";
				}
			}
			
			//esmtp is enabled, use Standard and save it to a new name
			TLSProfileObj newTLSProfileObj = null;
			if ("client".equalsIgnoreCase(objType)) {
				// The clone is changed and stored, while the stored Standard profile itself is
				// left as it is.
				newTLSProfileObj = (TLSProfileObj) ((TLSProfileObj) pm.getProp("tls-profile", "TLS-Client.Standard")).clone();
			}
			else {
				newTLSProfileObj = (TLSProfileObj) ((TLSProfileObj) pm.getProp("tls-profile", "TLS-Server.Standard")).clone();
			}					
										
			// The clone starts from a predefined Standard profile, so it is reset before being
			// stored as a user profile.
			newTLSProfileObj.setProperty(0);
			newTLSProfileObj.setPredefined(false);
			
			if (newTLSProfileObj.getSSLFilter() == null) {
				newTLSProfileObj.setSSLFilter(new SSLFilterObj());				
			}
			
			if (newTLSProfileObj.getSSLFilter().getClient() == null) {
				newTLSProfileObj.getSSLFilter().setClient(new FilterConfigObj());
			}
			if (newTLSProfileObj.getSSLFilter().getServer() == null) {
				newTLSProfileObj.getSSLFilter().setServer(new FilterConfigObj());
			}
			
			if (sslV3) {
				newTLSProfileObj.getSSLFilter().getClient().setType("SSL_V3");
				newTLSProfileObj.getSSLFilter().getServer().setType("SSL_V3");
			}
			else {
				newTLSProfileObj.getSSLFilter().getClient().setType("TLS_V1");
				newTLSProfileObj.getSSLFilter().getServer().setType("TLS_V1");
			}
			
			//pfs
			if (pfsEcdhe.equals("none")) {
				newTLSProfileObj.getSSLFilter().getClient().setEcdhe(SSL_ECDHE_VAL.SSL_ECDHE_NO);
				newTLSProfileObj.getSSLFilter().getServer().setEcdhe(SSL_ECDHE_VAL.SSL_ECDHE_NO);
			}
			else if (pfsEcdhe.equals("required")) {
				newTLSProfileObj.getSSLFilter().getClient().setEcdhe(SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED);
				newTLSProfileObj.getSSLFilter().getServer().setEcdhe(SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED);
			}
			else {
				newTLSProfileObj.getSSLFilter().getClient().setEcdhe(SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL);
				newTLSProfileObj.getSSLFilter().getServer().setEcdhe(SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL);
			}
						
			newTLSProfileObj.setOCSPActive(checkOcsp);
			newTLSProfileObj.setOCSPUnknownHandling(allowOcsp);
			
			//save the name
			ArrayList list = new ArrayList<TLSProfileObj>(Arrays.asList(profileObjs));
			
			// The name is made unique against the profiles listed before this one was created, and
			// capped at 42 characters.
			String newName = NameGenerator.getSizedUniqueName(newTLSProfileObj.getName(), "", 42, list);
			newTLSProfileObj.setName(newName);

			logger.info("Creating a new TLS profile for SMTP ... " + newName);
			pm.putProp(newTLSProfileObj);
			return newTLSProfileObj.getName();
		}
		catch (Throwable e) {
			// The exception is both printed and logged, and the caller then gets "".
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}		
		return "";
	}	
	
	/**
	 * sync the assigned tls-profile to https proxies
	 */
	public static void syncHttpsTlsProfileToHttpsProxies(IPropertyManager pm) {
		// Runs the per-action sync on every HTTPS proxy action. Predefined ones are skipped inside
		// the sync.
		ProxyActionObj[] proxyObjList = (ProxyActionObj[]) pm.getPropList("proxy-action");
		for(ProxyActionObj tmpObj : proxyObjList) {
			if (tmpObj instanceof HttpsProxyActionObj)
				syncHttpsTlsProfileToHttpsProxy(pm, (HttpsProxyActionObj)tmpObj);
		}
	}
	
	/**
	 * sync tls profile to ssl inspection settings in https proxy
	 */
	public static void syncHttpsTlsProfileToHttpsProxy(IPropertyManager pm, HttpsProxyActionObj httpsObj)
	{
		try {
			// Predefined actions are never changed. An unset or empty profile name also leaves the
			// action untouched.
			if (httpsObj.isPredefined()) {
				return;
			}
			
			if (httpsObj.getTLSProfile() == null || httpsObj.getTLSProfile().isEmpty()) 
				return;
		
			TLSProfileObj tlsObj = (TLSProfileObj) pm.getProp("tls-profile", httpsObj.getTLSProfile());
			if (tlsObj == null) {
				logger.warn("Could not locate TLS profile: " + httpsObj.getTLSProfile());
				return;
			}
		
			//get the model string
			String modelStr = "";
			// Only outside template mode is the model read, and modelStr is used only outside
			// template mode.
			if (!pm.isTemplateMode()) {
				SystemParamsObj sysObj = (SystemParamsObj) pm.getProp("system-parameters", "");
				modelStr = sysObj.getForModel();
			}
			
			if (httpsObj.getSSLFilter() == null) {
				httpsObj.setSSLFilter(new SSLFilterObj());
			}
			
			//syn ssl filter				 
			boolean sslFilterActive = httpsObj.isDPIEnabled();					
			// The filter's active flag always follows DPI, whatever the profile says.
			httpsObj.getSSLFilter().setActive(sslFilterActive);
			
			// allow SSL/TLS compliant traffic when proxy action DPI is enabled
			if (sslFilterActive) {						
				// With DPI on, compliant traffic is always allowed. Otherwise the profile decides,
				// and a null value counts as false.
				httpsObj.setAllowSSLCompliantTraffic(true);						
			}
			else {
				Boolean sslCompliant = tlsObj.getAllowSSLCompliantTraffic();					
				httpsObj.setAllowSSLCompliantTraffic(sslCompliant!=null && sslCompliant);
			}
			
			//ssl filter object
			if (httpsObj.getSSLFilter().getClient() == null) {
				httpsObj.getSSLFilter().setClient(new FilterConfigObj());
			}
			if (httpsObj.getSSLFilter().getServer() == null) {
				httpsObj.getSSLFilter().setServer(new FilterConfigObj());
			}
			
			//version
			boolean sslV3 = false;
			if ("SSL_V3".equals(tlsObj.getSSLFilter().getClient().getType()) && "SSL_V3".equals(tlsObj.getSSLFilter().getServer().getType())) {
				sslV3 = true;
			}			
			
			if (sslV3) {
				httpsObj.getSSLFilter().getClient().setType("SSL_V3");
				httpsObj.getSSLFilter().getServer().setType("SSL_V3");
			}
			else {
				httpsObj.getSSLFilter().getClient().setType("TLS_V1");
				httpsObj.getSSLFilter().getServer().setType("TLS_V1");
			}		
						
			// Server-type actions have OCSP cleared to null. Others get booleans, with a null
			// profile value becoming false.
			if ("server".equals(httpsObj.getTypeAttribute())) {
				httpsObj.setOCSPActive(null);
				httpsObj.setOCSPUnknownHandling(null);
			}
			else {
				httpsObj.setOCSPActive( (tlsObj.getOCSPActive()!=null && tlsObj.getOCSPActive()) );
				
				httpsObj.setOCSPUnknownHandling( (tlsObj.getOCSPUnknownHandling()!=null && tlsObj.getOCSPUnknownHandling()) );					
			}
			
			// if the model doesn't support PFS in proxy, then we remove ECDHE settings
			if (! ( pm.isTemplateMode() || (!pm.isTemplateMode() && ModelInfo.supportsPfsInProxy(modelStr)) ) ) {
				if (httpsObj.getSSLFilter().getClient()!=null) {
					httpsObj.getSSLFilter().getClient().setEcdhe(null);
				}
				
				if (httpsObj.getSSLFilter().getServer()!=null) {
					httpsObj.getSSLFilter().getServer().setEcdhe(null);
				}
			}
			else {		
				// Only the client-side ECDHE of the profile is read, and it is applied to both
				// sides. A null value becomes SSL_ECDHE_NO.
				SSL_ECDHE_VAL pfsEcdheVal = tlsObj.getSSLFilter().getClient().getEcdhe();
					
				if (pfsEcdheVal==null) {
					pfsEcdheVal = SSL_ECDHE_VAL.SSL_ECDHE_NO;
				}
			
				// Template mode has no single model, so the value goes into the per-model maps
				// instead of the SSL filter.
				if (pm.isTemplateMode()) {
					//set the pfs value per model in template mode
					Map supportPfsInProxyMap = ModelInfo.getSupportPfsInProxyMap();
					ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(pm, supportPfsInProxyMap, httpsObj.getPfsEcdheClientPerModel(), pfsEcdheVal );
					ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(pm, supportPfsInProxyMap, httpsObj.getPfsEcdheServerPerModel(), pfsEcdheVal );
				}
				else {		
					httpsObj.getSSLFilter().getClient().setEcdhe(pfsEcdheVal);
					httpsObj.getSSLFilter().getServer().setEcdhe(pfsEcdheVal);	
				}
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
			// Errors are swallowed. Changes made to the action before the failure remain.
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Runs the STARTTLS sync on every SMTP proxy action. Predefined ones are skipped inside the
	 * sync.
	 */
	public static void syncTLSProfileToSTARTTLSSettingsSmtpProxies(IPropertyManager pm) {
		ProxyActionObj[] proxyObjList = (ProxyActionObj[]) pm.getPropList("proxy-action");
		for(ProxyActionObj tmpObj : proxyObjList) {
			if (tmpObj instanceof SmtpProxyActionObj)
				syncTLSProfileToSTARTTLSSettingsSmtpProxy(pm, (SmtpProxyActionObj)tmpObj);
		}		
	}
	
	/**
	 * sync tls profile to STARTTLS settings in SMTP proxy
	 */
	public static void syncTLSProfileToSTARTTLSSettingsSmtpProxy(IPropertyManager pm, SmtpProxyActionObj smtpObj)
	{
		try {
			if (smtpObj.isPredefined()) {
				return;
			}
			
			if (smtpObj.getSTARTTLSProfile() == null || smtpObj.getSTARTTLSProfile().isEmpty()) 
				return;
		
			TLSProfileObj tlsObj = (TLSProfileObj) pm.getProp("tls-profile", smtpObj.getSTARTTLSProfile());
			if (tlsObj == null) {
				logger.warn("Could not locate STARTTLS profile: " + smtpObj.getSTARTTLSProfile());
				return;
			}
		
			//get the model string
			String modelStr = "";
			if (!pm.isTemplateMode()) {
				SystemParamsObj sysObj = (SystemParamsObj) pm.getProp("system-parameters", "");
				modelStr = sysObj.getForModel();
			}
					
			// The active flag is set only when the filter is created here, so an existing filter
			// keeps its own active state.
			if (smtpObj.getSSLFilter() == null) {
				smtpObj.setSSLFilter(new SSLFilterObj());
				
				//a new ssl filter is active only when esmtp is enabled
				boolean sslFilterActive = smtpObj.isEsmtpEnabled();					
				smtpObj.getSSLFilter().setActive(sslFilterActive);
			}
			
			if (smtpObj.getSSLFilter().getClient() == null) {
				smtpObj.getSSLFilter().setClient(new FilterConfigObj());
			}
			
			if (smtpObj.getSSLFilter().getServer() == null) {
				smtpObj.getSSLFilter().setServer(new FilterConfigObj());
			}
			
			//version
			boolean sslV3 = false;
			if ("SSL_V3".equals(tlsObj.getSSLFilter().getClient().getType())
					&& "SSL_V3".equals(tlsObj.getSSLFilter().getServer().getType())) {
				sslV3 = true;
			}			
			
			if (sslV3) {
				smtpObj.getSSLFilter().getClient().setType("SSL_V3");
				smtpObj.getSSLFilter().getServer().setType("SSL_V3");
			}
			else {
				smtpObj.getSSLFilter().getClient().setType("TLS_V1");
				smtpObj.getSSLFilter().getServer().setType("TLS_V1");
			}		
					
			// Only outgoing actions receive the OCSP settings. Other types keep whatever they
			// already had.
			if ("outgoing".equals(smtpObj.getTypeAttribute())) {
				smtpObj.setUseOcsp( (tlsObj.getOCSPActive()!=null && tlsObj.getOCSPActive()) );
				
				smtpObj.setOcspUnknown( (tlsObj.getOCSPUnknownHandling()!=null && tlsObj.getOCSPUnknownHandling() ) );					
			}
			
			//if the model doesn't support PFS in proxy, then we remove ECDHE settings
			if (! ( pm.isTemplateMode() || (!pm.isTemplateMode() && ModelInfo.supportsPfsInProxy(modelStr)) ) ) {
				if (smtpObj.getSSLFilter().getClient()!=null) {
					smtpObj.getSSLFilter().getClient().setEcdhe(null);
				}
				
				if (smtpObj.getSSLFilter().getServer()!=null) {
					smtpObj.getSSLFilter().getServer().setEcdhe(null);
				}
			}
			else {							
				SSL_ECDHE_VAL pfsEcdheVal = tlsObj.getSSLFilter().getClient().getEcdhe();
				if (pfsEcdheVal==null) {
					pfsEcdheVal = SSL_ECDHE_VAL.SSL_ECDHE_NO;
				}
				
				if (pm.isTemplateMode()) {
					//set the pfs value per model in template mode
					Map supportPfsInProxyMap = ModelInfo.getSupportPfsInProxyMap();
					ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(pm, supportPfsInProxyMap, smtpObj.getPfsEcdheClientPerModel(), pfsEcdheVal );
					ConfigValidationUtils.setPerModelPfsValInProxyActionsTemplateMode(pm, supportPfsInProxyMap, smtpObj.getPfsEcdheServerPerModel(), pfsEcdheVal );
				}
				else {					
					smtpObj.getSSLFilter().getClient().setEcdhe(pfsEcdheVal);
					smtpObj.getSSLFilter().getServer().setEcdhe(pfsEcdheVal);
				}
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
			// Errors are swallowed. Changes made to the action before the failure remain.
			logger.error(e.getMessage(), e);
		}
	}
		
	public static void removeAllTLSProfileRelatedObjs(IPropertyManager pm) {
		try {			
			//unassign TLS settings of service icons
			ServiceIconObj[] svcIconObjs = (ServiceIconObj[]) pm.getPropList("service-icon");
			for (ServiceIconObj svcIconObj : svcIconObjs) {
				svcIconObj.setTLSSetting(null);
			}
						
			//remove the TLS port in IMAP/POP3/SMTP proxy
			ServiceObj[] serviceObjs = (ServiceObj[]) pm.getPropList("service");
			for(ServiceObj serviceObj : serviceObjs) {
				if (!serviceObj.isProxyService())
					continue;
				
				if ("IMAP".equals(serviceObj.getProxyType()) ||
					"POP3".equals(serviceObj.getProxyType()) ||
					"SMTP".equals(serviceObj.getProxyType())) {
					
					// Rebuilds the settings in their original order, dropping only Single Service
					// or Service Range entries flagged as TLS ports.
					ArrayList<ServiceSettingObj> list = new ArrayList<ServiceSettingObj>();
					ServiceSettingObj[] settingObjs = serviceObj.getSettingObjs();
					for(ServiceSettingObj settingObj : settingObjs) {
						boolean tlsPort = false;
						if ( ("Single Service".equals(settingObj.getType()) || "Service Range".equals(settingObj.getType())) &&
							 settingObj.getTLSPort()!=null && settingObj.getTLSPort()) {
							tlsPort = true;
						}
						
						if (!tlsPort)
							list.add(settingObj);
					}
					serviceObj.clearAllSettingObjs();
					
					for(ServiceSettingObj settingObj : list) {
						serviceObj.addSettingObj(settingObj);
					}
				}
			}
			
			//Now, we unassign tls profile in every proxies
			ProxyActionObj[] proxyObjList = (ProxyActionObj[]) pm.getPropList("proxy-action");
			for(ProxyActionObj tmpObj : proxyObjList) {
				if (tmpObj instanceof ImapProxyActionObj) {
					((ImapProxyActionObj)tmpObj).setTLSProfile("");
					((ImapProxyActionObj)tmpObj).setTLSAction(null);
					((ImapProxyActionObj)tmpObj).setSTARTTLSProfile("");
				}
				else if (tmpObj instanceof OutgoingProxyActionObj) {
					((OutgoingProxyActionObj)tmpObj).setRedirectIMAPS(null);
					((OutgoingProxyActionObj)tmpObj).setRedirectPOP3S(null);
					((OutgoingProxyActionObj)tmpObj).setRedirectSMTPS(null);
					
					GeneralRulesCategoryObj generalRuleCatObj = ((OutgoingProxyActionObj)tmpObj).getProtocols();
					ArrayList list = new ArrayList();
					
					for(Object obj : generalRuleCatObj.getRulesList()) {
						boolean imapsOrPop3sOrsmtps = false;
																
						if (obj instanceof GeneralRule) {
							GeneralRule ruleObj = (GeneralRule)obj;
							// Drops pattern rules matching imap, pop3 or smtp, ignoring case.
							// Other rules and entries that are not GeneralRule objects are kept.
							if ( ruleObj.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN) &&
								(ruleObj.getMatchVal().equalsIgnoreCase("imap") ||
								 ruleObj.getMatchVal().equalsIgnoreCase("pop3") ||
								 ruleObj.getMatchVal().equalsIgnoreCase("smtp")	) ) {
								imapsOrPop3sOrsmtps = true;
							}
						}
						
						if (!imapsOrPop3sOrsmtps)
							list.add(obj);
					}
					generalRuleCatObj.setRulesList(list);
				}
				else if (tmpObj instanceof HttpsProxyActionObj) {
					// The sync has to run before the name is cleared, because it looks the profile
					// up by that name.
					syncHttpsTlsProfileToHttpsProxy(pm, (HttpsProxyActionObj)tmpObj);
					((HttpsProxyActionObj)tmpObj).setTLSProfile("");
				}
				else if (tmpObj instanceof Pop3ProxyActionObj) {
					((Pop3ProxyActionObj)tmpObj).setTLSProfile("");
					((Pop3ProxyActionObj)tmpObj).setTLSAction(null);
				}
				else if (tmpObj instanceof SmtpProxyActionObj) {
					((SmtpProxyActionObj)tmpObj).setTLSProfile("");
					((SmtpProxyActionObj)tmpObj).setTLSAction(null);
					// Same order as for HTTPS: settings are copied from the profile before the
					// STARTTLS name is emptied.
					syncTLSProfileToSTARTTLSSettingsSmtpProxy(pm, (SmtpProxyActionObj)tmpObj);
					((SmtpProxyActionObj)tmpObj).setSTARTTLSProfile("");
				}
			}
			
			//Finally, delete all tls-profile from the config file
			ArrayList<RawProperty> list = new ArrayList<RawProperty>();
			// Profiles are deleted last, after the syncs above have read them. All of them are
			// collected first and then deleted in a second pass.
			for(TLSProfileObj obj : (TLSProfileObj[]) pm.getPropList("tls-profile")) {
				list.add(new RawProperty(obj));
			}			
			
			for(RawProperty obj : list) {
				pm.delProp(obj);
			}
		}
		catch (Throwable e) {
			// A failure stops the removal part way through, and every change already made stays in
			// place.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}		
	}
	
	/**
	 * Adds TCP 993 as a TLS port to IMAP proxy services that have none yet, so calling this again
	 * adds nothing.
	 */
	public static void addIMAPSPortToIMAPProxyServices(IPropertyManager pm) {
		ServiceObj[] serviceObjs = (ServiceObj[]) pm.getPropList("service");
		for(ServiceObj serviceObj : serviceObjs) {
			if (serviceObj.isProxyService() && "IMAP".equals(serviceObj.getProxyType())) {
				 ServiceSettingObj[] settingObjs = serviceObj.getSettingObjs();
				 boolean hasSPort = false;
				 
				 for(ServiceSettingObj settingObj : settingObjs) {
					 if ( ("Single Service".equals(settingObj.getType()) || "Service Range".equals(settingObj.getType())) &&
						  settingObj.getTLSPort()!=null && settingObj.getTLSPort()) {
						 hasSPort = true;
						 break;
					 }
				 }
				 
				 // Any existing TLS-port entry, on any port, counts, so in that case 993 is not
				 // added.
				 if (!hasSPort) {
					 ServiceSettingObj settingObj = new ServiceSettingObj();
					 settingObj.setType("Single Service");
					 settingObj.setProtocol("TCP");
					 settingObj.setServerPort(993);
					 settingObj.setTLSPort(true);
					 serviceObj.addSettingObj(settingObj);
				 }
			}
		}
	}
	
	/**
	 * Adds TCP 995 as a TLS port to POP3 proxy services that have none yet, so calling this again
	 * adds nothing.
	 */
	public static void addPOP3SPortToPOP3ProxyServices(IPropertyManager pm) {
		ServiceObj[] serviceObjs = (ServiceObj[]) pm.getPropList("service");
		for(ServiceObj serviceObj : serviceObjs) {
			if (serviceObj.isProxyService() && "POP3".equals(serviceObj.getProxyType())) {
				 ServiceSettingObj[] settingObjs = serviceObj.getSettingObjs();
				 boolean hasSPort = false;
				 
				 for(ServiceSettingObj settingObj : settingObjs) {
					 if ( ("Single Service".equals(settingObj.getType()) || "Service Range".equals(settingObj.getType())) &&
						 settingObj.getTLSPort()!=null && settingObj.getTLSPort()) {
						 hasSPort = true;
						 break;
					 }
				 }
				 
				 // Any existing TLS-port entry, on any port, counts, so in that case 995 is not
				 // added.
				 if (!hasSPort) {
					 ServiceSettingObj settingObj = new ServiceSettingObj();
					 settingObj.setType("Single Service");
					 settingObj.setProtocol("TCP");
					 settingObj.setServerPort(995);
					 settingObj.setTLSPort(true);
					 serviceObj.addSettingObj(settingObj);
				 }
			}
		}
	}
	
}
