package com.oblato.vpm.config;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.MobileVpnEnforcementObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.RawProperty;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.util.Assert;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ConfigUtils {
	static Logger logger = Logger.getLogger(ConfigUtils.class);

	private static String maxNameLength;

	private static String reservedName;

	private static String blockedSitesExceptionExistMsg;

	private static String botnetExceptionExistMsg;

	private static String geoExceptionExistMsg;

	private static String[] HSE_LEGACY_WINOS_VERS;

	private static String[] HSE_LEGACY_MACOS_VERS;

	public static void upgradeHotspotToRoslynStyle(IPropertyManager pManager) {
		HotspotObj[] hotspotObjs = (HotspotObj[]) pManager.getPropList("hotspot");
		if (hotspotObjs == null || hotspotObjs.length == 0) {
			return;
		}
		AuthGroupObj[] authGroupObjs = (AuthGroupObj[]) pManager.getPropList("auth-group");

		// Any group ending in "-Hotspot-Users" means the migration already ran, so repeated calls
		// change nothing.
		for (AuthGroupObj authGroupObj : authGroupObjs) {
			if (authGroupObj.getName().endsWith("-Hotspot-Users")) {
				return;//short circuit if it is already Roslyn type
			}
		}
		HotspotObj hotspotObj = hotspotObjs[0];
		// Only a single hotspot still named "Hotspot" is migrated; several hotspots or a renamed
		// one are left as they are.
		if (hotspotObjs.length == 1 && "Hotspot".equals(hotspotObj.getName())) {
			//Hotspot rename to External-Auth 
			//has ExternalAuth and it is enabled or has no Internal Auth 
			//it is external Auth
			if (hotspotObj.getExWebAuthObj() != null && (hotspotObj.getExWebAuthObj().isEnabled() || hotspotObj.getCustomPageObj() == null)) {
				// Delete before renaming, while the object still carries its old name, so the
				// entry stored as "Hotspot" is removed before it is stored again as
				// "External-Auth".
				pManager.delProp(hotspotObj);
				hotspotObj.setName("External-Auth");
				pManager.putProp(hotspotObj);
				hotspotObj.setExternalType(true);
				hotspotObj.setCustomPageObj(null);
			}
			else {
				//create Internal
				if (hotspotObj.getCustomPageObj() == null) {
					// Create an empty custom page first so the logo and guest-limit reads below
					// always have an object.
					hotspotObj.setCustomPageObj(new HotspotObj.CustomPageObj());
				}
				//set logo name
				if (hotspotObj.getCustomPageObj().getUseWebPageCustomLogo()) {
					String logoName = "custom_logo_original";
					hotspotObj.getCustomPageObj().setWebPageLogoName(logoName);
				}
				//remove external
				hotspotObj.setExternalType(false);
				hotspotObj.setExWebAuthObj(null);

				SystemParamsObj sysObj = (SystemParamsObj) pManager.getProp("system-parameters", "");
				int number = hotspotObj.getCustomPageObj().getMaxGuestNum();
				// The guest limit is capped at 6000 before it is copied to system parameters, e.g.
				// 8000 becomes 6000 and 500 stays 500.
				if (number > 6000) {
					number = 6000;
				}
				//special for max number for hotspot
				sysObj.setHotspotMaxGuestNum(number);
			}

			//create hotspot users group point to "Hotspot-Users"
			//external auth hotspot default hotspot users group "Hotspot-Users"
			String oldGrpName = "Hotspot-Users";
			// If the legacy "Hotspot-Users" group exists it is renamed to the hotspot's current
			// name plus "-Hotspot-Users", e.g. "External-Auth-Hotspot-Users" after the rename
			// above; otherwise the group is created only for an enabled hotspot that has none.
			AuthGroupObj fbDBAuthGroupObj = (AuthGroupObj) pManager.getProp("auth-group", oldGrpName);
			if (fbDBAuthGroupObj == null) {
				String grpName = hotspotObj.getName() + "-Hotspot-Users";
				fbDBAuthGroupObj = (AuthGroupObj) pManager.getProp("auth-group", grpName);
				if (fbDBAuthGroupObj == null && hotspotObj.isEnabled()) {
					AuthGroupObj authObj = AuthGroupObj.createGrpAuthGroupObj(grpName, grpName, "");
					pManager.putProp(authObj);
				}
			}
			else {
				UsrsGrpsUtils.renameVpnGrpFromDB(pManager, oldGrpName, hotspotObj.getName() + "-Hotspot-Users");
			}
		}
	}

	/**
	 * A null hotspot list counts as disabled.
	 */
	public static boolean isHotspotEnabled(IPropertyManager pManager) {
		boolean enabled = false;
		HotspotObj[] hotspotObjs = (HotspotObj[]) pManager.getPropList("hotspot");
		if (hotspotObjs != null) {

			for (HotspotObj obj : hotspotObjs) {
				if (obj.isEnabled()) {
					enabled = true;
					break;
				}
			}
		}
		return enabled;
	}

	public static String getReservedNameMsg() {
		return reservedName;
	}

	public static String getMaxNameLengthMsg() {
		return maxNameLength;
	}

	/**
	 * Checks the exception against the two lists other than its own type's, in the order blocked
	 * sites, botnet, geo, and returns the message for the first list that contains it. Returns
	 * null when none does. Matching relies on BlockedSiteExceptionObj.equals.
	 */
	public static String validateDuplicatedException(BlockedSiteExceptionObj excpetionObj, BlockedSiteExceptionObj.ExceptionType type, IPropertyManager pManager) {
		SystemParamsObj sysObj = (SystemParamsObj) pManager.getProp("system-parameters", "");
		Assert.isTrue(sysObj != null);
		String errMsg = null;
		if (!type.equals(BlockedSiteExceptionObj.ExceptionType.BlockedSite)) {
			ArrayList list = sysObj.getBlockedSitesExcList();
			if (list != null && list.contains(excpetionObj)) {
				errMsg = MessageFormat.format(blockedSitesExceptionExistMsg, excpetionObj.getWFSAddr().toString());
				return errMsg;
			}
		}

		if (!type.equals(BlockedSiteExceptionObj.ExceptionType.Bonet)) {
			ArrayList list = sysObj.getBotnetExceptionObjList();
			if (list != null && list.contains(excpetionObj)) {
				errMsg = MessageFormat.format(botnetExceptionExistMsg, excpetionObj.getWFSAddr().toString());
				return errMsg;
			}
		}

		if (!type.equals(BlockedSiteExceptionObj.ExceptionType.GEO)) {
			ArrayList list = sysObj.getGeoExceptionObjList();
			if (list != null && list.contains(excpetionObj)) {
				errMsg = MessageFormat.format(geoExceptionExistMsg, excpetionObj.getWFSAddr().toString());
				return errMsg;
			}
		}
		return errMsg;
	}

	/**
	 * Creates the IMAP-proxy service on TCP 143 and the standard IMAP proxy actions only when they
	 * are missing. Errors are logged, not thrown.
	 */
	public static void setupImapObjs(IPropertyManager pm) {
		try {
			// Setup the IMAP service
			ServiceObj imap = (ServiceObj) pm.getProp("service", "IMAP-proxy");
			if (imap == null) {
				// Create the IMAP-proxy service
				imap = new ServiceObj("IMAP-proxy", "Internet Message Access Protocol version 4", true);
				imap.setProperty(2);
				imap.setProxyType("IMAP");
				imap.addSettingObj(new ServiceSettingObj("TCP", "143"));
				// Config-change events are suppressed while the service is added outside template
				// mode, then restored to their previous value, not simply switched back on.
				boolean backup = pm.getConfigManager().getIgnoreConfigChangedEvent();
				if (!pm.isTemplateMode()) {
					pm.getConfigManager().setIgnoreConfigChangedEvent(true);
				}
				pm.putProp(imap);
				pm.getConfigManager().setIgnoreConfigChangedEvent(backup);
			}

			Object client = pm.getProp("proxy-action", "IMAP-Client.Standard");
			Object server = pm.getProp("proxy-action", "IMAP-Server.Standard");
			// The defaults are loaded when either standard action is missing, not only when both
			// are.
			if (client == null || server == null) {
				// Add the default IMAP proxy action objects
				PreBuiltObjs.proxyActionsAdd(pm, "template/imap_proxy_defaults.xml");
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Policies that proxy through an IMAP service are deleted first, then the IMAP services, then
	 * the IMAP proxy actions, so no policy is left naming a service removed here. Any Throwable is
	 * logged and swallowed, so a failure can leave a partial removal.
	 */
	public static void removeAllImapProxyRelatedObjs(IPropertyManager pm) {
		try {
			ArrayList rawImaps = new ArrayList();
			HashMap imapNames = new HashMap();
			ServiceObj[] svcObjs = (ServiceObj[]) pm.getPropList("service");
			for (ServiceObj o : svcObjs) {
				if (ConfigUtils.isImapProxyService(o)) {
					imapNames.put(o.getName(), o.getName());
					rawImaps.add(new RawProperty(o));
				}
			}
			ArrayList imaps = new ArrayList();
			ProxyActionObj[] proxyObjs = (ProxyActionObj[]) pm.getPropList("proxy-action");
			for (ProxyActionObj pa : proxyObjs) {
				if (pa instanceof ImapProxyActionObj) {
					imaps.add(new RawProperty(pa));
				}
			}
			//remove imap proxy policy
			ServiceIconObj[] svcIconObjs = (ServiceIconObj[]) pm.getPropList("service-icon");
			for (ServiceIconObj pol : svcIconObjs) {
				if (pol.getProxy() == null || pol.getProxy().equals("")) {
					continue;
				}
				// The map is used only as a set of IMAP service names; policies are matched by
				// their proxy name.
				if (imapNames.get(pol.getProxy()) != null) {
					PolicyObjUI policyObj = new PolicyObjUI(pm, pol);
					policyObj.deletePolicyFromDB();
				}
			}
			//delete svcs of imap
			pm.delPropList(rawImaps.toArray());
			//delete proxy actions of imap
			for (RawProperty act : (ArrayList<RawProperty>) imaps) {
				Utils.removeProxyActionFromDB(pm, act);
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	public static boolean containImapProxyPolicy(IPropertyManager pm) {
		HashMap imapNames = new HashMap();
		ServiceObj[] svcObjs = (ServiceObj[]) pm.getPropList("service");
		for (ServiceObj o : svcObjs) {
			if (ConfigUtils.isImapProxyService(o)) {
				imapNames.put(o.getName(), o.getName());
			}
		}
		ServiceIconObj[] svcIconObjs = (ServiceIconObj[]) pm.getPropList("service-icon");
		for (ServiceIconObj pol : svcIconObjs) {
			if (pol.getService() == null || pol.getService().equals("")) {
				continue;
			}
			// Here policies are matched by their service name.
			if (imapNames.get(pol.getService()) != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A null service is never an IMAP proxy. The proxy type must equal "IMAP" exactly.
	 */
	public static boolean isImapProxyService(ServiceObj svcObj) {
		if (svcObj == null)
			return false;
		return ("IMAP".equals(svcObj.getProxyType())) ? true : false;
	}

	/**
	 * Returns "" when no service has that name.
	 */
	public static String getServiceProxyType(IPropertyManager pm, String svcName) {
		String proxyType = "";
		ServiceObj svcObj = (ServiceObj) pm.getProp("service", svcName);
		if (svcObj != null) {
			proxyType = svcObj.getProxyType();
		}
		return proxyType;
	}

	/**
	 * Fills only missing too-large and encrypted antivirus settings with an allow action, so
	 * existing choices are kept. Each setting gets its own new ActionSetting. HTTP content actions
	 * are skipped.
	 */
	public static void setupNewGAVSettings(IPropertyManager pm) {
		ProxyActionObj[] proxyObjs = (ProxyActionObj[]) pm.getPropList("proxy-action");
		for (ProxyActionObj pobj : proxyObjs) {
			if (pobj instanceof FtpProxyActionObj) {
				if (((FtpProxyActionObj) pobj).getAvTooLarge() == null) {
					((FtpProxyActionObj) pobj).setAvTooLarge(
							new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true));
				}

				if (((FtpProxyActionObj) pobj).getAvEncrypted() == null) {
					((FtpProxyActionObj) pobj).setAvEncrypted(
							new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true));
				}
			}
			else if (pobj instanceof HttpProxyActionObj) {
				if (!ConfigUtils.isHttpContentAction(pobj)) {
					if (((HttpProxyActionObj) pobj).getAvTooLarge() == null) {
						((HttpProxyActionObj) pobj).setAvTooLarge(
								new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true));
					}

					if (((HttpProxyActionObj) pobj).getAvEncrypted() == null) {
						((HttpProxyActionObj) pobj).setAvEncrypted(
								new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true));
					}
				}
			}
			else if (pobj instanceof SmtpProxyActionObj) {
				if (((SmtpProxyActionObj) pobj).getAvTooLarge() == null) {
					((SmtpProxyActionObj) pobj).setAvTooLarge(
							new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true));
				}

				if (((SmtpProxyActionObj) pobj).getAvEncrypted() == null) {
					((SmtpProxyActionObj) pobj).setAvEncrypted(
							new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true));
				}
			}
			else if (pobj instanceof Pop3ProxyActionObj) {
				if (((Pop3ProxyActionObj) pobj).getAvTooLarge() == null) {
					((Pop3ProxyActionObj) pobj).setAvTooLarge(
							new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true));
				}

				if (((Pop3ProxyActionObj) pobj).getAvEncrypted() == null) {
					((Pop3ProxyActionObj) pobj).setAvEncrypted(
							new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true));
				}
			}
			else if (pobj instanceof ImapProxyActionObj) {
				if (((ImapProxyActionObj) pobj).getAvTooLarge() == null) {
					((ImapProxyActionObj) pobj).setAvTooLarge(
							new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true));
				}

				if (((ImapProxyActionObj) pobj).getAvEncrypted() == null) {
					((ImapProxyActionObj) pobj).setAvEncrypted(
							new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true));
				}
			}
		}
	}

	/**
	 * Clears both settings on every FTP, HTTP, SMTP, POP3 and IMAP action.
	 */
	public static void removeNewGAVSettings(IPropertyManager pm) {
		ProxyActionObj[] proxyObjs = (ProxyActionObj[]) pm.getPropList("proxy-action");
		for (ProxyActionObj pobj : proxyObjs) {
			if (pobj instanceof FtpProxyActionObj) {
				((FtpProxyActionObj) pobj).setAvTooLarge(null);
				((FtpProxyActionObj) pobj).setAvEncrypted(null);
			}
			else if (pobj instanceof HttpProxyActionObj) {
				((HttpProxyActionObj) pobj).setAvTooLarge(null);
				((HttpProxyActionObj) pobj).setAvEncrypted(null);
			}
			else if (pobj instanceof SmtpProxyActionObj) {
				((SmtpProxyActionObj) pobj).setAvTooLarge(null);
				((SmtpProxyActionObj) pobj).setAvEncrypted(null);
			}
			else if (pobj instanceof Pop3ProxyActionObj) {
				((Pop3ProxyActionObj) pobj).setAvTooLarge(null);
				((Pop3ProxyActionObj) pobj).setAvEncrypted(null);
			}
			else if (pobj instanceof ImapProxyActionObj) {
				((ImapProxyActionObj) pobj).setAvTooLarge(null);
				((ImapProxyActionObj) pobj).setAvEncrypted(null);
			}
		}
	}

	/**
	 * Shared settings are copied only when the SSL-VPN object exists and is not disabled. The
	 * portal is deleted whenever removeSettings is true, even if nothing was copied.
	 */
	public static void removeVpnPortalSettings(IPropertyManager pm, boolean removeSettings) {
		//move shared settings from vpnportal to sslvpn
		VpnPortalObj portalObj = (VpnPortalObj) pm.getProp("vpn-portal", "");
		if (portalObj == null) {
			return;
		}
		SslVpnObj sslvpnObj = (SslVpnObj) pm.getProp("sslvpn", "SSL-VPN");
		if (sslvpnObj != null && !isSslVpnDisabled(pm)) {
			sslvpnObj.copySharedSettingsFrom(portalObj);
		}
		if (removeSettings) {
			pm.delProp(portalObj);
		}
	}

	/**
	 * Keeps only "SAML" domains. A null domain list gives an empty result.
	 */
	public static ArrayList getSamlDomainObjs(IPropertyManager pm) {
		ArrayList list = new ArrayList();
		AuthDomainObj[] ads = (AuthDomainObj[]) pm.getPropList("auth-domain");
		if (ads != null) {
			for (int i = 0; i < ads.length; i++) {
				AuthDomainObj ad = ads[i];
				if (ad.getType().equals("SAML")) {
					list.add(ad);
				}
			}
		}
		return list;
	}

	/**
	 * Always false in template mode. When system parameters are missing, only the version check
	 * decides.
	 */
	public static boolean showClientlessVpn(IPropertyManager pm) {
		//never shown in template mode
		boolean show = false;
		if (!pm.isTemplateMode()) {
			show = !isBelowVersion120(pm) ? true : false;
			SystemParamsObj sysObj = (SystemParamsObj) pm.getProp("system-parameters", "");
			if (sysObj != null) {
				show = show && ModelInfo.supportsClientlessVpn(sysObj.getForModel());
			}
		}
		return show;
	}

	/**
	 * Domains are chosen in order: the portal's own list, then the domains of an enabled SSL-VPN,
	 * then "Firebox-DB". The SAML and AuthPoint filters run after that default is added, so the
	 * result can still be empty, e.g. when the portal lists only SAML domains.
	 */
	public static ArrayList<String> getAuthDomainList(IPropertyManager pm, VpnPortalObj portalObj) {
		ArrayList domainList = portalObj.getDomainList();

		//if ssl vpn is enabled but portal has no user settings
		//it means this portal use settings from SSLVPN
		if (domainList.size() == 0) {
			SslVpnObj sslvpnObj = (SslVpnObj) pm.getProp("sslvpn", "SSL-VPN");
			if (sslvpnObj != null && sslvpnObj.isEnabled()) {
				for (String domain : sslvpnObj.getAuthDomainList()) {
					domainList.add(domain);
				}
			}
		}
		if (domainList.size() == 0) {
			domainList.add("Firebox-DB");
		}

		//remove all SAML domains if SAML is not supported
		if (!supportSAMLForAllFirebox(pm)) {
			ArrayList samlDomains = getAllSamlDomains(pm);
			if (samlDomains != null && samlDomains.size() > 0) {
				domainList.removeAll(samlDomains);
			}
		}

		// remove AuthPoint if unsupported
		if (!supportsAuthPoint(pm) && domainList.contains("AuthPoint")) {
			domainList.remove("AuthPoint");
		}

		return domainList;
	}

	/**
	 * A profile with no SSL filter, or with a filter missing its client or server part, counts as
	 * not using "TLS_V11".
	 */
	public static boolean containTLS11(IPropertyManager mgr) {
		TLSProfileObj[] allProfile = (TLSProfileObj[]) mgr.getPropList("tls-profile");
		for (TLSProfileObj obj : allProfile) {
			SSLFilterObj filterObj = obj.getSSLFilter();
			String client = "";
			String server = "";
			if (filterObj != null) {
				if (filterObj.getClient() != null) {
					client = filterObj.getClient().getType();
				}
				if (filterObj.getServer() != null) {
					server = filterObj.getServer().getType();
				}
			}

			if ("TLS_V11".equals(client) || "TLS_V11".equals(server)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A profile with no SSL filter, or with a filter missing its client or server part, counts as
	 * not using "TLS_V12".
	 */
	public static boolean containTLS12(IPropertyManager mgr) {
		TLSProfileObj[] allProfile = (TLSProfileObj[]) mgr.getPropList("tls-profile");
		for (TLSProfileObj obj : allProfile) {
			SSLFilterObj filterObj = obj.getSSLFilter();
			String client = "";
			String server = "";
			if (filterObj != null) {
				if (filterObj.getClient() != null) {
					client = filterObj.getClient().getType();
				}
				if (filterObj.getServer() != null) {
					server = filterObj.getServer().getType();
				}
			}

			if ("TLS_V12".equals(client) || "TLS_V12".equals(server)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null proxyType or a missing service never matches.
	 */
	public static boolean containsProxyPolicyWithTLS(IPropertyManager mgr, String proxyType) {
		ServiceIconObj[] allPolicies = (ServiceIconObj[]) mgr.getPropList("service-icon");
		for (ServiceIconObj policy : allPolicies) {
			String tlsSetting = policy.getTLSSetting();
			if ("TLS_ENABLED".equals(tlsSetting) || "TLS_REQUIRED".equals(tlsSetting)) {
				ServiceObj svc = (ServiceObj) mgr.getProp("service", policy.getService());
				if (svc != null && svc.isProxyService()) {
					if (proxyType != null && proxyType.equals(svc.getProxyType())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Clears the TLS setting on every enabled or required TLS policy whose proxy service has the
	 * given type, and saves each one. With reOrder, the order is set to -1 before saving. A null
	 * proxyType matches nothing.
	 */
	public static void resetTlsSettingInPolicies(IPropertyManager mgr, String proxyType, boolean reOrder) {
		ServiceIconObj[] allPolicies = (ServiceIconObj[]) mgr.getPropList("service-icon");
		for (ServiceIconObj p : allPolicies) {
			String tlsSetting = p.getTLSSetting();
			if ("TLS_ENABLED".equals(tlsSetting) || "TLS_REQUIRED".equals(tlsSetting)) {
				ServiceObj svc = (ServiceObj) mgr.getProp("service", p.getService());
				if (svc != null && svc.isProxyService()) {
					if (proxyType != null && proxyType.equals(svc.getProxyType())) {
						PolicyObjUI policyObj = new PolicyObjUI(mgr, p);
						if (reOrder) {
							policyObj.getPolicyObj().setOrder(-1);
						}
						policyObj.getPolicyObj().setTLSSetting(null);
						policyObj.savePolicyToDB();
					}
				}
			}
		}
	}

	/**
	 * Checks the virus-found, error, too-large and encrypted actions. Settings that are not set
	 * are skipped.
	 */
	public static boolean hasSmtpProxyWithDenyInGavOrVOD(IPropertyManager pm) {
		ProxyActionObj[] proxyObjs = (ProxyActionObj[]) pm.getPropList("proxy-action");
		for (ProxyActionObj proxyObj : proxyObjs) {
			if (proxyObj instanceof SmtpProxyActionObj) {
				SmtpProxyActionObj smtpObj = (SmtpProxyActionObj) proxyObj;
				ActionSetting[] gavSettings = new ActionSetting[] { smtpObj.getVirusFound(), smtpObj.getAvError(),
						smtpObj.getAvTooLarge(), smtpObj.getAvEncrypted() };
				for (ActionSetting s : gavSettings) {
					if (s != null && ConfigConst.PROXY_RULE_ACTION_DENY.equals(s.getAction())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * True when a WebBlocker's default action or any of its rules is warn.
	 */
	public static boolean hasWebBlockersWithWarnAction(IPropertyManager pm) {
		ProxyHelperObj[] helperObjs = (ProxyHelperObj[]) pm.getPropList("proxy-helper");
		for (ProxyHelperObj helperObj : helperObjs) {
			if (helperObj instanceof WebBlockerPHelperObj) {
				WebBlockerPHelperObj webBlocker = (WebBlockerPHelperObj) helperObj;
				RulesCategoryObj rules = webBlocker.getWBCategoryRules();
				if (rules != null && ConfigConst.PROXY_RULE_ACTION_WARN.equals(rules.getDefActionSetting().getAction())) {
					return true;
				}
				if (rules != null) {
					for (IRule rule : rules.getRules()) {
						if (ConfigConst.PROXY_RULE_ACTION_WARN.equals(rule.getAction())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns true when enforcement is missing or disabled. Otherwise the configured Windows
	 * version must be in the legacy list.
	 */
	public static boolean usingLegacyHseWinOsVer(IPropertyManager pManager) {
		SystemParamsObj sysObj = (SystemParamsObj) pManager.getProp("system-parameters", "");
		MobileVpnEnforcementObj mveObj = sysObj.getMobileVpnEnforcementObj();
		if (mveObj != null && mveObj.getEnabled()) {
			return isLegacyHseWinOsVer(mveObj.getWinOsVersion());
		}
		return true;
	}

	/**
	 * Returns true when enforcement is missing or disabled. Otherwise the configured macOS version
	 * must be in the legacy list.
	 */
	public static boolean usingLegacyHseMacOsVer(IPropertyManager pManager) {
		SystemParamsObj sysObj = (SystemParamsObj) pManager.getProp("system-parameters", "");
		MobileVpnEnforcementObj mveObj = sysObj.getMobileVpnEnforcementObj();
		if (mveObj != null && mveObj.getEnabled()) {
			return isLegacyHseMacOsVer(mveObj.getMacOsVersion());
		}
		return true;
	}

	/**
	 * The match is exact and case-sensitive. A null version throws NullPointerException when
	 * winOsVer::equals is bound.
	 */
	public static boolean isLegacyHseWinOsVer(String winOsVer) {
		return Arrays.stream(HSE_LEGACY_WINOS_VERS).anyMatch(winOsVer::equals);
	}

	/**
	 * The match is exact and case-sensitive. A null version throws NullPointerException when
	 * macOsVer::equals is bound.
	 */
	public static boolean isLegacyHseMacOsVer(String macOsVer) {
		return Arrays.stream(HSE_LEGACY_MACOS_VERS).anyMatch(macOsVer::equals);
	}
}
