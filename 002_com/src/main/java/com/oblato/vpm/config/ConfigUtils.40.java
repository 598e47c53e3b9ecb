package com.oblato.vpm.config;

import com.oblato.util.ModelInfo;
import com.oblato.util.VmHostInfo;
import com.oblato.util.WSMVersion;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmApplication;
import com.oblato.vpm.config.xml.TLSProfile;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.UserAccessObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpsExceptionOverrideObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.util.ImportExportConfig;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ConfigUtils {
	static Logger logger = Logger.getLogger(ConfigUtils.class);
	private static String newAddrOverlapsWithMsg;
	private static String okToConvertWebBlockersToUseWebBlockerCloudMsg;

	/**
	 * Adds a TCP port 465 TLS setting to every SMTP proxy service that has no Single Service or
	 * Service Range entry flagged as TLS. A null TLS flag counts as unflagged. A second run adds
	 * nothing.
	 */
	public static void addSMTPSPortToSMTPProxyServices(IPropertyManager propManager) {
		ServiceObj[] services = (ServiceObj[]) propManager.getPropList("service");
		for (ServiceObj service : services) {
			if (!service.isProxyService() || !"SMTP".equals(service.getProxyType()))
				continue;

			ServiceSettingObj ssObjs[] = service.getSettingObjs();
			boolean smtps_port_found = false;
			for (ServiceSettingObj ss : ssObjs) {
				if (("Single Service".equals(ss.getType()) ||
						"Service Range".equals(ss.getType())) &&
						ss.getTLSPort() != null && ss.getTLSPort()) {
					smtps_port_found = true;
					break;
				}
			}

			if (!smtps_port_found) {
				ServiceSettingObj new_ss = new ServiceSettingObj();
				new_ss.setType("Single Service");
				new_ss.setProtocol("TCP");
				new_ss.setServerPort(465);
				new_ss.setTLSPort(true);
				service.addSettingObj(new_ss);
			}
		}
	}

	private static void loadPredefinedTLSProfile(final IPropertyManager propManager) {
		try {
			ImportExportConfig importExportConfig = new ImportExportConfig(
					null, "a new predefined TLS profile.") {

				@Override
				public void clearConfig(Object[] data) throws ImportExportException {
				}

				@Override
				public void writeConfig(Element root, Object[] data)
						throws ImportExportException {
				}

				@Override
				public String addConfig(Object[] data) throws ImportExportException {
					// Stays "nothing to add" only when every parsed profile name already exists. A
					// single new name makes it null, even if putProp returns -1.
					String error = "nothing to add";

					@SuppressWarnings("unchecked")
					ArrayList<TLSProfileObj> objs = (ArrayList<TLSProfileObj>) data[0];
					TLSProfileObj obj;
					for (int i = 0; i < objs.size(); i++) {
						obj = objs.get(i);
						if (null == propManager.getProp("tls-profile", obj.getName())) {
							// The suppress flag is saved and restored around each add so that,
							// outside template mode, adding predefined profiles does not mark the
							// configuration changed.
							boolean ignore = propManager.getConfigManager().getIgnoreConfigChangedEvent();
							if (!propManager.isTemplateMode()) {
								propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
							}

							error = null;
							if (-1 == propManager.putProp(obj)) {
								ConfigUtils.logger.error("Failed to add new predefined TLS profile: " + obj.getName());
							} else {
								ConfigUtils.logger.info("Added new predefined TLS profile '" + obj.getName() + "'");
							}

							propManager.getConfigManager().setIgnoreConfigChangedEvent(ignore);
						}
					}

					return error;
				}

				@Override
				public Object[] getConfig() throws ImportExportException {
					return null;
				}

				@Override
				public boolean hasExistingConfig() {
					return false;
				}

				@Override
				public boolean hasNewObj(Object[] data) {

					@SuppressWarnings("unchecked")
					ArrayList<TLSProfileObj> objs = (ArrayList<TLSProfileObj>) data[0];
					TLSProfileObj obj;
					int nNewObj = 0;
					for (int i = 0; i < objs.size(); i++) {
						obj = objs.get(i);
						TLSProfileObj prop = (TLSProfileObj) propManager.getProp("tls-profile", obj.getName());
						// Names not yet present, and names held by user-defined profiles, count as
						// new. A predefined profile that is already present counts as nothing new.
						if (null == prop) {
							++nNewObj;	// not found - new
							continue;
						}

						if (!prop.isPredefined()) {
							String newName = NameGenerator.getSizedUniqueName("tls-profile", (String) prop.getName(), "", 42, propManager);
							ConfigUtils.logger.info("Renaming existing user-defined TLS profiel '" + obj.getName() + "' to '" + newName + "'.");
							++nNewObj;	// found - have new
							continue;
						}
					}

					return 0 < nNewObj;
				}

				@Override
				public Object[] parseConfig(Element root) throws ImportExportException {
					ArrayList<TLSProfileObj> objs = new ArrayList<TLSProfileObj>();
					Object[] data = new Object[1];
					data[0] = objs;

					TLSProfileObj[] rt = TLSProfile.parseTLSProfiles(root);
					if (null == rt)
						return data;

					for (TLSProfileObj rtp : rt) {
						objs.add(rtp);
					}

					return data;
				}

			};

			if (importExportConfig.importConfig(VpmApplication.class.getResourceAsStream("template/tls_profile_defaults.xml"))) {
				logger.info("Added new predefined TLS profiles.");
				if (propManager.isTemplateMode()) {
					// In template mode events were never suppressed, so a successful import also
					// marks the configuration changed here.
					propManager.getConfigManager().setConfigChanged(true, false);
				}
			}

		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}

	}

	public static String getDefaultTLSProfileClientName(IPropertyManager propManager) {
		return findDefaultTLSProfileName(propManager, new String[] { "TLS-Client.Standard" });
	}

	public static String getDefaultTLSProfileServerName(IPropertyManager propManager) {
		return findDefaultTLSProfileName(propManager, new String[] { "TLS-Server.Standard" });
	}

	/**
	 * Returns the first listed name that exists as a predefined profile. A user-defined profile
	 * with that name is skipped. Returns "" when none match, never null.
	 */
	private static String findDefaultTLSProfileName(IPropertyManager propManager, String[] default_names) {

		String def_name = "";

		for (String name : default_names) {
			TLSProfileObj prop = (TLSProfileObj) propManager.getProp("tls-profile", (String) name);
			if (null == prop || !prop.isPredefined())
				continue;

			def_name = prop.getName();
			break;
		}

		return def_name;
	}

	public static boolean isClientlessVPNEnabled(IPropertyManager manager) {

		// A missing clientless VPN object counts as disabled.
		ClientlessVpnObj cvoObj = (ClientlessVpnObj) manager.getProp("clientless-vpn", "");

		return cvoObj != null && cvoObj.getEnabled();
	}

	public static void setupHTTPSExceptionOverrideRelatedObj(IPropertyManager propManager) {
		try {
			HttpsExceptionOverrideObj proxyExceptionObj = (HttpsExceptionOverrideObj) propManager.getProp("https-exception-override", "DPIExceptionOverrides");
			if (proxyExceptionObj == null) {
				proxyExceptionObj = new HttpsExceptionOverrideObj("DPIExceptionOverrides", "", false);
				propManager.putProp(proxyExceptionObj);
			}

			ArrayList<Integer> idList = proxyExceptionObj.getIDList();
			// Integer.valueOf selects remove(Object), so these remove by value, not by index, and
			// only the first occurrence of each.
			idList.remove(Integer.valueOf(123));
			idList.remove(Integer.valueOf(125));

			// turn off the dpi exceptions in all https server proxy action profiles
			ProxyActionObj[] proxyActionObjs = (ProxyActionObj[]) propManager.getPropList("proxy-action");
			for (ProxyActionObj proxyActionObj : proxyActionObjs) {
				// Only HTTPS actions of type "server", compared ignoring case, are changed. Client
				// actions keep their DPI exception settings.
				if (proxyActionObj instanceof HttpsProxyActionObj && "server".equalsIgnoreCase(proxyActionObj.getTypeAttribute())) {
					HttpsProxyActionObj httpsProxyActionObj = (HttpsProxyActionObj) proxyActionObj;
					httpsProxyActionObj.setDpiExceptionEnabled(false);
					httpsProxyActionObj.setDpiExceptionOverride("");
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}

		return;
	}

	/**
	 * The last two columns are not read by setupGlobalWBExceptions. The two "(Patch Management)"
	 * rows share a name but differ in match value, so both are added. A new array is built on
	 * every call.
	 */
	public static String[][] getDefaultPandaGlobalWBExceptions() {
		//name, matchtype, mathval, srcmatchtype, srcmatchval
		String[][] defaultPandaGlobalWBExceptions = {
				{ "Panda Security", ConfigConst.PROXY_RULE_MATCH_REGEXP, "^[0-9a-zA-Z_\\-.]{1,256}\\.pandasecurity.com/*",
						ConfigConst.PROXY_RULE_MATCH_PATTERN, "*.pandasecurity.com/*" },
				{ "Panda Security (Services)", ConfigConst.PROXY_RULE_MATCH_PATTERN, "aether100proservicebus.servicebus.windows.net/*",
						ConfigConst.PROXY_RULE_MATCH_PATTERN, "aether100proservicebus.servicebus.windows.net/*" },
				{ "Panda Security (Notifications)", ConfigConst.PROXY_RULE_MATCH_PATTERN, "aether100pronotification.table.core.windows.net/*",
						ConfigConst.PROXY_RULE_MATCH_PATTERN, "aether100pronotification.table.core.windows.net/*" },
				{ "Panda Security (Patch Management)", ConfigConst.PROXY_RULE_MATCH_REGEXP, "^[0-9a-zA-Z_\\-.]{1,256}\\.ivanti.com/*",
						ConfigConst.PROXY_RULE_MATCH_PATTERN, "*.ivanti.com/*" },
				{ "Panda Security (Web Access Control)", ConfigConst.PROXY_RULE_MATCH_PATTERN, "rp.cloud.threatseeker.com/*",
						ConfigConst.PROXY_RULE_MATCH_PATTERN, "rp.cloud.threatseeker.com/*" },
				{ "Panda Security (Patch Management)", ConfigConst.PROXY_RULE_MATCH_PATTERN, "license.shavlik.com/*",
						ConfigConst.PROXY_RULE_MATCH_PATTERN, "license.shavlik.com/*" },
				{ "CTLDL Windows Update", ConfigConst.PROXY_RULE_MATCH_PATTERN, "ctldl.windowsupdate.com/*",
						ConfigConst.PROXY_RULE_MATCH_PATTERN, "ctldl.windowsupdate.com/*" },
				{ "sectigo.com", ConfigConst.PROXY_RULE_MATCH_REGEXP, "^[0-9a-zA-Z_\\-.]{1,256}\\.sectigo.com/*",
						ConfigConst.PROXY_RULE_MATCH_PATTERN, "*.sectigo.com/*" },
				{ "globalsign.net", ConfigConst.PROXY_RULE_MATCH_REGEXP, "^[0-9a-zA-Z_\\-.]{1,256}\\.globalsign.net/*",
						ConfigConst.PROXY_RULE_MATCH_PATTERN, "*.globalsign.net/*" },
				{ "globalsign.com", ConfigConst.PROXY_RULE_MATCH_REGEXP, "^[0-9a-zA-Z_\\-.]{1,256}\\.globalsign.com/*",
						ConfigConst.PROXY_RULE_MATCH_PATTERN, "*.globalsign.com/*" },
				{ "digicert.com", ConfigConst.PROXY_RULE_MATCH_REGEXP, "^[0-9a-zA-Z_\\-.]{1,256}\\.digicert.com/*",
						ConfigConst.PROXY_RULE_MATCH_PATTERN, "*.digicert.com/*" },
				{ "ctmail.com", ConfigConst.PROXY_RULE_MATCH_REGEXP, "^[0-9a-zA-Z_\\-.]{1,256}\\.ctmail.com/*",
						ConfigConst.PROXY_RULE_MATCH_PATTERN, "*.ctmail.com/*" },
		};
		return defaultPandaGlobalWBExceptions;

	}

	public static void setupGlobalWBExceptions(IPropertyManager propManager) {
		try {

			String[][] defaultPandaGlobalWBExceptions = getDefaultPandaGlobalWBExceptions();

			GlobalWBExceptionsObj proxyExceptionObj = (GlobalWBExceptionsObj) propManager.getProp("webblocker-global-exception",
					"WG-Global-WB-Exceptions");
			if (proxyExceptionObj == null) {
				proxyExceptionObj = new GlobalWBExceptionsObj("WG-Global-WB-Exceptions");
				// This allow rule is only added when the exception object is first created, so a
				// later deletion of it is kept. It is not logged, while the added defaults are.
				GeneralRule rule = new GeneralRule("OblaTo");
				rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_REGEXP);
				rule.setMatchVal("^[0-9a-zA-Z_\\-.]{1,256}\\.watchguard\\.com/");
				rule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
				rule.setAlarm(false);
				rule.setLog(false);
				proxyExceptionObj.getRules().add(rule);
				propManager.putProp(proxyExceptionObj);
			}

			boolean found;
			if (proxyExceptionObj != null) {
				ArrayList<GeneralRule> grules = proxyExceptionObj.getRules();
				for (String[] predfine : defaultPandaGlobalWBExceptions) {
					found = false;
					for (GeneralRule rule : grules) {
						// A default counts as present only if name, match type and match value all
						// match. An edited copy therefore gets a second rule with the same name
						// appended.
						if (predfine[0].equals(rule.getName()) && predfine[1].equals(rule.getMatchType()) && predfine[2].equals(rule.getMatchVal())) {
							found = true;
							break;
						}
					}
					if (!found) {
						GeneralRule newRule = new GeneralRule(predfine[0]);
						newRule.setMatchType(predfine[1]);
						newRule.setMatchVal(predfine[2]);
						newRule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
						newRule.setAlarm(false);
						newRule.setLog(true);
						proxyExceptionObj.getRules().add(newRule);
					}
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}

		return;
	}

	/**
	 * Drops portal user-access entries whose user name is no longer an auth group name. Change
	 * events are suppressed throughout and restored in finally, also on the early return.
	 */
	public static void checkAndCorrectAccessPortal(IPropertyManager propManager) {
		logger.info("checkAndCorrectAccessPortal() ...");
		boolean ignore = propManager.getConfigManager().getIgnoreConfigChangedEvent();
		try {
			propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
			ClientlessVpnObj portalObj = (ClientlessVpnObj) propManager.getProp("clientless-vpn", "");

			if (portalObj == null)
				return;

			AuthGroupObj[] freshAuthGroupObjs = (AuthGroupObj[]) propManager.getPropList("auth-group");
			Hashtable<String, AuthGroupObj> freshAuthGroupObjHash = new Hashtable<String, AuthGroupObj>();
			for (int i = 0; i < freshAuthGroupObjs.length; i++) {
				AuthGroupObj freshAuthGroupObj = freshAuthGroupObjs[i];
				freshAuthGroupObjHash.put(freshAuthGroupObj.getName(), freshAuthGroupObj);
			}
			List usObjList = portalObj.getUserAccessList();

			if (usObjList != null && !usObjList.isEmpty()) {
				// Removals are collected first and applied after the loop, so the list is not
				// modified while it is being iterated.
				List removeObjList = new ArrayList();
				for (Iterator iter = usObjList.iterator(); iter.hasNext();) {
					UserAccessObj usObj = (UserAccessObj) iter.next();
					if (freshAuthGroupObjHash.get(usObj.getUserName()) == null) {
						removeObjList.add(usObj);
					}
				}

				for (Iterator iter = removeObjList.iterator(); iter.hasNext();) {
					UserAccessObj usObj = (UserAccessObj) iter.next();
					usObjList.remove(usObj);
				}
				// Restriction is turned off only when entries were removed down to none. A list
				// that was already empty leaves it unchanged.
				if (usObjList.size() == 0)
					portalObj.setRestrictUserAccess(false);
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.debug(th.getMessage(), th);		
		} finally {
			propManager.getConfigManager().setIgnoreConfigChangedEvent(ignore);
		}
	}

	public static boolean isCloudModel(IPropertyManager manager) {
		SystemParamsObj spObj = (SystemParamsObj) manager.getProp("system-parameters", "");

		return ModelInfo.isCloud(spObj.getForModel());
	}

	public static boolean isCloudPayAsYouGoLicenseModel(IPropertyManager manager) {
		// VmHostInfo availability and VM data are checked before the license model is read. Any
		// missing piece gives false.
		return isCloudModel(manager) 
			&& VmHostInfo.isAvailable()
			&& null != VmHostInfo.getVmData()
			&& "PayAsYouGo".equals(VmHostInfo.getVmData().getLicenseModel());
	}

	/**
	 * Interface IPs come first, then each non-empty dynamic DNS domain not already listed, in
	 * order. A missing system-parameters object adds no domains.
	 */
	public static ArrayList<String> getExternalAddrList(IPropertyManager manager) {
		ArrayList<String> list = getAllExternalInterfacesIPs(manager);

		SystemParamsObj spObj = (SystemParamsObj) manager.getProp("system-parameters", "");
		if (spObj != null) {
			DynamicDnsServiceObj[] spDdnsObjs = spObj.getDynamicDnsServiceObjs();
			for (DynamicDnsServiceObj spDdnsObj : spDdnsObjs) {
				String hostname = spDdnsObj.getDomain();
				if (hostname != null && !hostname.equals("") && !list.contains(hostname)) {
					list.add(hostname);
				}
			}
		}

		return list;
	}

	/**
	 * Maps an OS compatibility level to the highest matching version. "12.5.12" uses the current
	 * XTM version, falling back to the model's version when empty. Null, empty or unknown levels
	 * use the model's version.
	 */
	public static String getHighestVersionForOsCompat(String osCompat, String model) {

		String version;
		if (osCompat != null && !osCompat.isEmpty() && !osCompat.equals("")) {
			if (osCompat.equals("11.0")) {
				version = "11.3.5";
			} else if (osCompat.equals("11.4")) {
				version = "11.8.4";
			} else if (osCompat.equals("11.9")) {
				version = "11.12.4";
			} else if (osCompat.equals("12.0")) {
				version = "12.5";
			} else if (osCompat.equals("12.5.12")) {
				version = WSMVersion.getCurrentXTMVersion();
				if (version == null || version.isEmpty()) {
					version = Version.getPmVersion(model);
				}
			} else {
				logger.warn("ConfigUtils.getHighestVersionForOsCompat(): Unknown OS Compatibility version: " + osCompat);
				version = Version.getPmVersion(model);

			}
		} else {
			version = Version.getPmVersion(model);
		}

		// Two-part versions are padded to three: "12.5" becomes "12.5.0". "11.3.5" and versions
		// with any other part count are returned unchanged.
		String[] parts = version.split("\\.");

		if (parts.length == 2) {
			//Make sure the version has the form #.#.#
			version = version + ".0";
		}

		return version;
	}

	public static boolean checkForPolicyGeoLocationNotGlobal(IPropertyManager manager) {
		boolean found = false;		
		//Only checked when geolocation blocking is enabled or not configured.
		GEOBlockingObj prop = (GEOBlockingObj) manager.getProp("geolocation-blocking", "");

		// A missing geolocation object is treated like an enabled one. Null policy actions are
		// logged and do not count as non-global.
		if (prop == null || prop.isEnabled()) {
			ServiceIconObj[] policies = (ServiceIconObj[]) manager.getPropList("service-icon");
			Assert.isTrue(policies != null);
			for (ServiceIconObj policy : policies) {
				String action = policy.getGeoAction();
				if (action != null) {
					if (!"Global".equals(action)) {
						found = true;
						break;
					}
				}
				else {
					logger.error("Policy Geo Action is null: " + policy.getName());
				}
			}
		}
		return found;
	}
	
	/**
	 * Unlike the check above, this ignores whether geolocation blocking is enabled, and treats
	 * null or empty actions as not user-defined without logging.
	 */
	public static boolean checkForGeolocatainHasUserDefindedAction(IPropertyManager manager){
		boolean found = false;
		ServiceIconObj[] policies = (ServiceIconObj[]) manager.getPropList("service-icon");
		for (ServiceIconObj policy : policies) {
			if(policy.getGeoAction() != null && !policy.getGeoAction().isEmpty() && !"Global".equals(policy.getGeoAction())){
				found = true;
				break;	
			}
		}
		return found;
	}

	/**
	 * Stops at the first overlap, shows a single error and returns false. An empty list returns
	 * true.
	 */
	public static boolean ssoExcptCheckAddrOverlap(Component parent, ArrayList<SSOExceptionObj> excpts, SSOExceptionObj excpt) {
		boolean noOverlap = true;
		Iterator<SSOExceptionObj> it = excpts.iterator();
		SSOExceptionObj oldExcpt;
		while (it.hasNext()) {
			oldExcpt = it.next();
			if (addrOverlap(excpt.getWFSAddr(), oldExcpt.getWFSAddr())) {
				// newAddrOverlapsWithMsg takes the new address as {0} and the existing one as {1}.
				UtilDialog.error(parent, MessageFormat.format(
						newAddrOverlapsWithMsg,
						excpt.getWFSAddr(), oldExcpt.getWFSAddr().toString()),
						ConfigConst.GENERIC_DIALOG_TITLE);
				noOverlap = false;
				break;
			}
		}

		return noOverlap;
	}

	/**
	 * Null and empty input are returned as is, not encrypted.
	 */
	public static String encryptAes(String pass) {
		String output = pass;
		if (pass != null && pass.length() > 0) {
			output = EncryptWrapper.encrypt(pass);
		}
		return output;
	}

	/**
	 * True when any port-forwarding NAT mapping targets an address group with a "Domain" member. A
	 * null manager, a null NAT list or unknown groups give false.
	 */
	public static boolean containNatToFqdn(IPropertyManager manager) {
		if (manager == null)
			return false;

		NATLoadBalObj[] natObjLst = (NATLoadBalObj[]) manager.getPropList("nat");
		if (natObjLst == null)
			return false;

		for (NATLoadBalObj nObj : natObjLst) {
			if (nObj.getType() == "Port Forwarding NAT") {
				ArrayList<NATPortForwMapObj> nPFMapObj = nObj.getItemListObj();
				if (nPFMapObj == null)
					continue;

				for (NATPortForwMapObj pfmObj : nPFMapObj) {
					AddressGroupObj addrGrpObj = (AddressGroupObj) manager.getProp("address-group", pfmObj.getToAddressObjName());
					if (addrGrpObj == null)
						continue;

					AddressGroupMembObj[] Obj = addrGrpObj.getAddressGroupMembObjs();
					for (AddressGroupMembObj grpMemObj : Obj) {
						if (grpMemObj.getType().equals("Domain")) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	public static void forceConvertWebBlockersToWebsense(IPropertyManager manager) {
		try {
			// Conversion is skipped only for a v11_0 template or, outside template mode, when
			// is114Mode() is exactly Boolean.FALSE; a null result from is114Mode() still lets the
			// conversion run.
			if (!(manager.isTemplateMode() ?
					((VPMPropertyManager) manager).getTemplateMode() == Version.TemplateMode.v11_0 :
					Boolean.FALSE.equals(((VPMPropertyManager) manager).is114Mode()))
					) {
				boolean hasWebBlockerServers = false;
				ProxyHelperObj[] proxyHelperObjs = (ProxyHelperObj[]) manager.getPropList("proxy-helper");
				for (ProxyHelperObj proxyHelperObj : proxyHelperObjs) {
					if (proxyHelperObj instanceof WebBlockerPHelperObj
							&& ((WebBlockerPHelperObj) proxyHelperObj).getWebBlockerServers().length > 0) {
						hasWebBlockerServers = true;
						break;
					}
				}
				// A non-zero dialog answer asks the application to exit instead of converting.
				// With no WebBlocker servers the else branch runs but finds nothing to convert.
				if (hasWebBlockerServers
						&& 0 != UtilDialog.confirm_yes_no(null, okToConvertWebBlockersToUseWebBlockerCloudMsg, ConfigConst.GENERIC_DIALOG_TITLE)) {
					manager.notifyUIEvent("ConfigUtils", "app.force.exit", Boolean.TRUE);
				} else {
					// The server list is cleared last, after the cloud flag and category
					// conversion, because the length check above decides which helpers get
					// converted.
					for (ProxyHelperObj proxyHelperObj : proxyHelperObjs) {
						if (proxyHelperObj instanceof WebBlockerPHelperObj
								&& ((WebBlockerPHelperObj) proxyHelperObj).getWebBlockerServers().length > 0) {
							logger.info("force convert webBlocker: " + proxyHelperObj.getName() + " to use WebBlocker cloud.");
							((WebBlockerPHelperObj) proxyHelperObj).setWbCloudEnabled(true);
							((WebBlockerPHelperObj) proxyHelperObj).convertSurfControlCatToWebSenseCat();
							((WebBlockerPHelperObj) proxyHelperObj).setWebBlockerServers(new ArrayList<>());
						}
					}
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}

		return;
	}
	/**
	 * Returns every action except the one named "Global", in any case. Never null: an empty array
	 * when none exist.
	 */
	public static SdWanActionObj[] getFilteredSdWanActions(IPropertyManager propertyManager) {
		Object[] sdwanActionObjs = propertyManager.getPropList("sdwan-action");
		if(sdwanActionObjs == null || sdwanActionObjs.length == 0) {
			return new SdWanActionObj[0];
		}

		List<SdWanActionObj> actionObjs = new ArrayList<SdWanActionObj>();
		for(Object actionObj : sdwanActionObjs) {
			if(!"Global".equalsIgnoreCase(((SdWanActionObj) actionObj).getName())) {
				actionObjs.add(((SdWanActionObj) actionObj));
			}
		}
		return actionObjs.toArray(new SdWanActionObj[0]);
	}

}
