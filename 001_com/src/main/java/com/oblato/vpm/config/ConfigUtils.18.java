package com.oblato.vpm.config;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.NATStaticMapObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.util.NameGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Static helpers that rebuild inheritance settings from the current configuration and create
 * static NAT objects with their snat aliases.
 */
public class ConfigUtils {
	static Logger logger = Logger.getLogger(ConfigUtils.class);
	
	private static String templateModelRestrictionWb;
	
	/**
	 * Default the inheritance settings to be enabled
	 * 
	 */
	public static void updateInheritanceSettings(IPropertyManager configMgr) {
		// Requires an "inheritance-settings" object in configMgr. Nothing is put back into
		// configMgr; all changes go through the maps returned by getSettings.
		InheritanceSettingsObj inheritanceSettingsObj = (InheritanceSettingsObj)configMgr.getProp("inheritance-settings", "");

		HashMap<String, Integer> settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.POLICY);
		// These four maps are cleared without saving their previous values. An entry survives only
		// if a later section re-adds it, taking the mode of the policy, proxy action, helper or
		// NAT that refers to it. A name added by two sections ends with the last mode written.
		settings.clear();
		HashMap<String, Integer> aliasSettings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.ALIAS_HIDDEN);
		aliasSettings.clear();
		HashMap<String, Integer> addressSettings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.ADDRESS_GROUP);
		addressSettings.clear();
		HashMap<String, Integer> alarmSettings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.ALARM);
		alarmSettings.clear();
		
		HashMap<String, Integer> policyModes = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.ABS_POLICY);
		// Previous modes are copied before clearing so existing service icons keep their mode. New
		// icons get 1, and icons that no longer exist drop out.
		HashMap<String, Integer> prevPolicyModes = (HashMap<String, Integer>)policyModes.clone();
		policyModes.clear();
		
		// correct inheritance settings for policies
		ServiceIconObj[] serviceIcons = (ServiceIconObj[])configMgr.getPropList("service-icon");
		for (ServiceIconObj serviceIcon:serviceIcons) {
			// Only a property of exactly 0 or exactly 64 counts here; any other value leaves the
			// icon, its policies, aliases and alarm out of every map.
			if(serviceIcon.getProperty() == 0 || serviceIcon.getProperty()-64 == 0) {
				int f = 1;
				Integer modes = prevPolicyModes.get(serviceIcon.getName());
				if (modes != null) {
					f = modes;
				}
				policyModes.put(serviceIcon.getName(), f);
				String[] policyNames = serviceIcon.getPolicyNames();
				for(int j = 0; j < policyNames.length; j++) {
					PolicyObj policy = (PolicyObj)configMgr.getProp("policy", policyNames[j]);
					// Policies take the mode of their service icon, not a mode of their own.
					settings.put(policy.getName(), f);

					// do address-groups
					AliasTripletObj alias = (AliasTripletObj)configMgr.getProp("alias", policy.getSrcAlias());
					// Every policy's source and destination alias must exist, because the helper
					// reads the alias's property without a null check.
					ConfigUtils.updateInheritanceSettingsAddrAlias(configMgr, alias, f, addressSettings, aliasSettings);
					alias = (AliasTripletObj)configMgr.getProp("alias", policy.getDstAlias());
					ConfigUtils.updateInheritanceSettingsAddrAlias(configMgr, alias, f, addressSettings, aliasSettings);
				}
				
				String alarmName = serviceIcon.getPolicyAlarmActionObjName(configMgr);
				if (alarmName != null && ! alarmName.isEmpty()) {
					alarmSettings.put(alarmName, f);
				}
			}
		}

        // correct inheritance settings for service
        settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.SERVICE);
        HashMap<String, Integer> prevServices = (HashMap<String, Integer>)settings.clone();
        settings.clear();
        ServiceObj[] services = (ServiceObj[])configMgr.getPropList("service");
        for (ServiceObj service : services) {
        	if(service.getProperty() == 0 || service.getProperty()-64 == 0) {
        		Integer mode = prevServices.get(service.getName());
        		if (mode != null) {
        			settings.put(service.getName(), mode);
        		} else {
        			settings.put(service.getName(), 1);
        		}
        	}
        }

		// correct inheritance settings for proxy-actions
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.PROXY_ACTION);
		prevServices = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		ProxyActionObj[] proxyActions = (ProxyActionObj[])configMgr.getPropList("proxy-action");
		for (ProxyActionObj pa:proxyActions) {
			int mode = 1;
			Integer m = prevServices.get(pa.getName());
			if (m == null) {
				// Without a previous mode, predefined proxy actions start at 0 and all others at
				// 1.
				if (pa.isPredefined()) {
					mode = 0;
				}
			} else {
				mode = m;
			}
			settings.put(pa.getName(), mode);
			// correct inheritance settings for alarms
			String alarmName = pa.getName() + "-px";
			AlarmActionObj aao = (AlarmActionObj)configMgr.getProp("alarm-action", alarmName);
			if (aao != null) {
				alarmSettings.put(alarmName, mode);
			}
			alarmName = pa.getName() + "-is";
			aao = (AlarmActionObj)configMgr.getProp("alarm-action", alarmName);
			if (aao != null) {
				alarmSettings.put(alarmName, mode);
			}
			alarmName = pa.getName() + "-av";
			aao = (AlarmActionObj)configMgr.getProp("alarm-action", alarmName);
			if (aao != null) {
				alarmSettings.put(alarmName, mode);
			}
		}
		
		// correct inheritance settings for aliases;
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.ALIAS);
		HashMap<String, Integer> prevAliases = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		AliasTripletObj[] aliases = (AliasTripletObj[])configMgr.getPropList("alias");
		for (AliasTripletObj alias:aliases) {
			if(alias.getProperty() == 0 || alias.getProperty()-64 == 0) {
				int f = 1;
				Integer is = (Integer)prevAliases.get(alias.getName());
				if (is != null) {
					 f = is;
				}
				settings.put(alias.getName(), f);
				// do address groups
				ArrayList<?> members = alias.getMembers();
				for (int i = 0; i < members.size(); i++) {
					Object member = members.get(i);
					if (member instanceof AliasTripletMember) {
						AddressGroupObj address = (AddressGroupObj)configMgr.getProp("address-group", ((AliasTripletMember)member).getAddress());
						// The address group must exist. Predefined groups and those named "Any" or
						// "Firebox" never get an entry.
						if (! address.isPredefined() && ! address.getName().equals("Any") && ! address.getName().equals("Firebox")) {
							addressSettings.put(address.getName(), f);
						}
					}
				}
			}
		}

		// correct inheritance settings for webblocker
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.WEBBLOCKER);
		HashMap<String, Integer> prevWebBlockers = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		ProxyHelperObj[] proxyHelpers = (ProxyHelperObj[])configMgr.getPropList("proxy-helper");
		for (ProxyHelperObj ph:proxyHelpers) {
			if (ph instanceof WebBlockerPHelperObj && ! ph.isPredefined()) {
				int f = 1;
				Integer is = (Integer)prevWebBlockers.get(ph.getName());
				if (is != null) {
					 f = is;
				}
				settings.put(ph.getName(), f);

                // correct inheritance settings for alarms
                String alarmName = ph.getName() + "-ph";
                AlarmActionObj aao = (AlarmActionObj)configMgr.getProp("alarm-action", alarmName);
                if (aao != null) {
                    alarmSettings.put(alarmName, f);
                }
			}
		}

		// correct inheritance settings for appblocker
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.APPBLOCKER);
		HashMap<String, Integer> prevAppBlockers = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		AppBlockerProfileObj[] appProfiles = (AppBlockerProfileObj[])configMgr.getPropList("apps-block-profile");
		for (AppBlockerProfileObj app : appProfiles) {
			if(app.getProperty() == 0 || app.getProperty()-64 == 0) {
				Integer old = prevAppBlockers.get(app.getName());
				int f = 0;
				// In 114 mode every app-blocker profile is forced to 0 and any stored mode is
				// dropped. Otherwise the previous mode is kept, and new profiles start at 1.
				if(((VPMPropertyManager)configMgr).is114Mode()) {
					f = 0;
				} else if (old != null) {
					f = old;
				} else {
				    f = 1;
                }
				settings.put(app.getName(), f);

                // correct inheritance settings for alarms
                String iName = app.getName() + "-im";
				AlarmActionObj iAlarm = (AlarmActionObj)configMgr.getProp("alarm-action", iName);
				if(iAlarm != null) {
					alarmSettings.put(iName, f);
				}

				iName = app.getName() + "-pp";
				iAlarm = (AlarmActionObj)configMgr.getProp("alarm-action", iName);
				if(iAlarm != null) {
					alarmSettings.put(iName, f);
				}
			}
		}
		
		// correct inheritance settings for appcontrol
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.APPCONTROL);
		HashMap<String, Integer> prevAppActions = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		// The APPCONTROL, TRAFFIC_MGMT and DLP maps are cleared in every mode but refilled only in
		// 114 mode, so outside it they stay empty.
		if(((VPMPropertyManager)configMgr).is114Mode()) {
			AppActionObj[] appActions = (AppActionObj[])configMgr.getPropList("app-action");
			for (AppActionObj act:appActions) {
				
				// App actions accept property 0 or 4, whereas traffic-mgmt and DLP accept only 0.
				if(act.getProperty() == 0 || act.getProperty() == 4) {
					int f = 1;
					if(prevAppActions.containsKey(act.getName())) {
						f = prevAppActions.get(act.getName());
					} 
					settings.put(act.getName(), f);
				}
			}
		}
		
		// correct inheritance settings for traffic-mgmt
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.TRAFFIC_MGMT);
		HashMap<String, Integer> prevTrafficMgmt = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		if(((VPMPropertyManager)configMgr).is114Mode()) {
			TrafficMgmtObj[] trafficMgmts = (TrafficMgmtObj[])configMgr.getPropList("traffic-mgmt");
			for (TrafficMgmtObj tObj:trafficMgmts) {
				if(tObj.getProperty() == 0) {
					int f = 1;
					if(prevTrafficMgmt.containsKey(tObj.getName())) {
						f = prevTrafficMgmt.get(tObj.getName());
					}
					settings.put(tObj.getName(), f);
				}
			}
		}
		
		// correct inheritance settings for dlp
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.DLP);
		HashMap<String, Integer> prevDlp = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		if(((VPMPropertyManager)configMgr).is114Mode()) {
			DLPSensorObj[] dlpSensors = (DLPSensorObj[])configMgr.getPropList("dlp-sensor");
			for (DLPSensorObj dlpSensor:dlpSensors) {

				if(dlpSensor.getProperty() == 0) {
					int f = 1;
					if(prevDlp.containsKey(dlpSensor.getName())) {
						f = prevDlp.get(dlpSensor.getName());
					}
					settings.put(dlpSensor.getName(), f);
				}
			}
		}
		
		// correct inheritance settings for sched
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.SCHEDULE);
		HashMap<String, Integer> prevSched = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		ScheduleObj[] sched = (ScheduleObj[])configMgr.getPropList("schedule");
		for (ScheduleObj sh:sched) {
			if(sh.getProperty() == 0 || sh.getProperty()-64 == 0) {
				int f = 1;
				if(prevSched.containsKey(sh.getName())) {
					f = prevSched.get(sh.getName());
				}
				settings.put(sh.getName(), f);
			}
		}
		
		// correct inheritance settings for nat
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.NAT);
		HashMap<String, Integer> prevNat = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		NATLoadBalObj[] nAtBals = (NATLoadBalObj[])configMgr.getPropList("nat");
		for (NATLoadBalObj n:nAtBals) {
			if(n.getProperty() == 0 || n.getProperty()-64 == 0) {
				int f = 1;
				if(prevNat.containsKey(n.getName())) {
					f = prevNat.get(n.getName());
				}
				settings.put(n.getName(), f);
				
				//correct inheritance settings for nat hosts
				for(NATLBBaseMapObj mapItem : n.getItems()) {
					if(mapItem instanceof NATPortForwMapObj) {
						String addressName = ((NATPortForwMapObj)mapItem).getExtAddressObjName();
						// A "Firebox" external address is skipped, but the internal host is always
						// recorded.
						if(!"Firebox".equals(addressName)) {
							addressSettings.put(addressName, f);
						}
						String hostName = ((NATPortForwMapObj)mapItem).getToAddressObjName();
						addressSettings.put(hostName, f);
					} else if(mapItem instanceof NATStaticMapObj) {
						String addressName = ((NATStaticMapObj)mapItem).getExtAddressGroup();
						if(!"Firebox".equals(addressName)) {
							addressSettings.put(addressName, f);
						}
						String hostName = ((NATStaticMapObj)mapItem).getIntAddressGroup();
						addressSettings.put(hostName, f);
					}
				}
				
				//correct inheritance settings for snat action
				String snatName = n.getName()+".snat";
				// Each recorded NAT also marks its hidden alias "<name>.snat", matching the alias
				// that createWfsAddrStaticNat stores.
				aliasSettings.put(snatName, f);
			}
		}
		
		// correct inheritance settings for domain-details
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.AUTH_DOMAIN);
		HashMap<String, Integer> prevDomains = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		AuthDomainObj[] domains = (AuthDomainObj[])configMgr.getPropList("auth-domain");
		for (AuthDomainObj domain:domains) {
			String domainName = domain.getName();
			// Disabled domains and "Firebox-DB" get no entry.
			if (domain.getEnabled() && !domainName.equals("Firebox-DB")) {
				int f = 1;
				if(prevDomains.containsKey(domainName)) {
					f = prevDomains.get(domainName);
				}
				settings.put(domain.getName(), f);
			}
		}
		
		// correct inheritance settings for users-groups
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.AUTH_USER_GROUP);
		HashMap<String, Integer> prevAccounts = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		AccountObj[] accounts = (AccountObj[])configMgr.getPropList("account");
		for (AccountObj account:accounts) {
			int f = 1;
			if(prevAccounts.containsKey(account.getName())) {
				f = prevAccounts.get(account.getName());
			}
			settings.put(InheritanceSettingsObj.buildUserGroupName(account), f);
		}
		ArrayList<AuthGroupObjUI> groups = (ArrayList<AuthGroupObjUI>)AuthGroupObjUI.getAllUsersGroups(configMgr, false);
		for (AuthGroupObjUI group:groups) {
			// Groups are both stored and looked up under the name built by buildUserGroupName.
			String groupName = InheritanceSettingsObj.buildUserGroupName(group);
			int f = 1;
			if(prevAccounts.containsKey(groupName)) {
				f = prevAccounts.get(groupName);
			}
			settings.put(groupName, f);
		}
		
		// correct inheritance settings for policy-tags
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.POLICY_TAGS);
		// All policy tags share one mode, read from the EMPTY_TAG entry (default 1), so per-tag
		// modes are not preserved.
		int f = 1;
		if (settings.containsKey(PolicyTagObj.EMPTY_TAG.getName())) {
			f = settings.get(PolicyTagObj.EMPTY_TAG.getName());
		}
		settings.clear();
		settings.put(PolicyTagObj.EMPTY_TAG.getName(), f);
		PolicyTagObj[] tags = (PolicyTagObj[])configMgr.getPropList("policy-tag");
		for (PolicyTagObj tag:tags) {
			settings.put(tag.getName(), f);
		}
		
		// correct inheritance settings for policy-filters
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.POLICY_FILTERS);
		// Filters share one mode, read from the INTERNAL_FILTER entry, in the same way as tags.
		f = 1;
		if (settings.containsKey(PolicyFilterObj.INTERNAL_FILTER.getName())) {
			f = settings.get(PolicyFilterObj.INTERNAL_FILTER.getName());
		}
		settings.clear();
		settings.put(PolicyFilterObj.INTERNAL_FILTER.getName(), f);
		PolicyFilterObj[] filters = (PolicyFilterObj[])configMgr.getPropList("policy-filter");
		for (PolicyFilterObj filter:filters) {
			settings.put(filter.getName(), f);
		}
		
		// correct inheritance settings for quota-rules
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.QUOTAS_RULE);
		HashMap<String, Integer> prevQuotaRules = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		QuotaRuleObj[] quotaRules = (QuotaRuleObj[])configMgr.getPropList("quota-rule");
		for (QuotaRuleObj rule:quotaRules) {
			int i = 1;
			if (prevQuotaRules.containsKey(rule.getName())) {
				i = prevQuotaRules.get(rule.getName());
			}
 			settings.put(rule.getName(), i);
		}

		// correct inheritance settings for quota-actions
		settings = inheritanceSettingsObj.getSettings(InheritanceSettingsObj.Type.QUOTAS_ACTION);
		HashMap<String, Integer> prevQuotaActions = (HashMap<String, Integer>)settings.clone();
		settings.clear();
		QuotaActionObj[] quotaActions = (QuotaActionObj[])configMgr.getPropList("quota-action");
		for (QuotaActionObj action:quotaActions) {
			int i = 1;
			if (prevQuotaActions.containsKey(action.getName())) {
				i = prevQuotaActions.get(action.getName());
			}
			settings.put(action.getName(), i);
		}

		// make sure read-only attributes are set with correct values
		updateInheritanceSettingsDefaults(inheritanceSettingsObj);
		updateInheritanceSettingsModelRestrictions(configMgr, inheritanceSettingsObj);
	}
	
	// make sure inheritance settings profile is consistent, that is, that read-only attributes actually have read-only 
	// values.
	private static void updateInheritanceSettingsDefaults(InheritanceSettingsObj inheritanceSettings) {
		// Only names already present are overwritten, so read-only names missing from a rebuilt
		// map are not added.
		HashMap<InheritanceSettingsObj.Type, HashMap<String, Integer>> readOnlySettings = InheritanceSettingsObj.getReadOnlySettings();
		InheritanceSettingsObj.Type[] types = readOnlySettings.keySet().toArray(new InheritanceSettingsObj.Type[0]);
		
		for(InheritanceSettingsObj.Type type : types) {
			HashMap<String, Integer> curRoSettings = readOnlySettings.get(type);
			
			HashMap<String, Integer> settings = inheritanceSettings.getSettings(type);
			
			String[] names = curRoSettings.keySet().toArray(new String[0]);
			for(String name : names) {
				if(settings.containsKey(name)) {
					settings.put(name, curRoSettings.get(name));
				}
			}
		}
	}
	
	// recursively update address groups and hidden aliases for alias triplets
	private static void updateInheritanceSettingsAddrAlias(IPropertyManager configMgr, AliasTripletObj alias, int f, HashMap<String, Integer> addressesSettings,
		HashMap<String, Integer> aliasesSettings) {

		// Only aliases whose property is neither 0 nor 64 are treated as hidden and recorded. A
		// visible alias stops the descent, because its entry comes from the ALIAS section. String
		// members are alias names and are followed recursively with no visited set, so these
		// references must not loop.
		if(alias.getProperty() != 0 && alias.getProperty()-64 != 0) {
			aliasesSettings.put(alias.getName(), f);
			
			ArrayList<?> members = alias.getMembers();
			for (int i = 0; i < members.size(); i++) {
				Object member = members.get(i);
				if (member instanceof String) {
					AliasTripletObj addr = (AliasTripletObj)configMgr.getProp("alias", (String)member);
					updateInheritanceSettingsAddrAlias(configMgr, addr, f, addressesSettings, aliasesSettings);
				} else if (member instanceof AliasTripletMember) {
					AddressGroupObj address = (AddressGroupObj)configMgr.getProp("address-group",
						((AliasTripletMember)member).getAddress());
					if (! address.isPredefined() && ! address.getName().equals("Any") && ! address.getName().equals("Firebox")) {
						addressesSettings.put(address.getName(), f);
					}
				}
			}
		}
	}

	private static void updateInheritanceSettingsModelRestrictions(IPropertyManager configMgr,
			InheritanceSettingsObj settings) {
		// Cleared first so the restriction is set only while at least one non-predefined
		// WebBlocker helper qualifies; one match is enough.
		settings.setModelRestriction(null);
		ProxyHelperObj[] proxyHelpers = (ProxyHelperObj[])configMgr.getPropList("proxy-helper");
		for (ProxyHelperObj ph:proxyHelpers) {
			if (ph instanceof WebBlockerPHelperObj && ! ph.isPredefined()) {
				if (isTemplateModelRestrictionEnabled((WebBlockerPHelperObj)ph)) {
					settings.setModelRestriction("wg_wb_server");
					break;
				}
			}
		}
	}
	
	// rebuild the policy order lists from the given service icons
	public static void sortInheritanceSettingsPolicies(InheritanceSettingsObj inheritanceSettings,
			ServiceIconObj[] serviceIcons) {
		// Both orders are rebuilt in array order, with policies grouped by icon. For example,
		// icons A{p1,p2} and B{p3} give abs [A,B] and policies [p1,p2,p3].
		Vector<String> abspolicies = inheritanceSettings.getAbsPolicyOrder();
		abspolicies.clear();
		Vector<String> policies = inheritanceSettings.getPolicyOrder();
		policies.clear();
		for (ServiceIconObj s : serviceIcons) {
			abspolicies.add(s.getName());
			String[] policyNames = s.getPolicyNames();
			for (String name : policyNames) {
				policies.add(name);
			}
		}
	}
	
	/**
	 * Returns the restriction message if some properties can't be edited in template mode.
	 */
	public static String getTemplateModelRestrictionStr(IPropertyManager configMgr) {
		// Returns null outside template mode and when no non-predefined WebBlocker helper is
		// restricted.
		if (! configMgr.isTemplateMode()) return null;
		ProxyHelperObj[] proxyHelpers = (ProxyHelperObj[])configMgr.getPropList("proxy-helper");
		String wb = "";
		
		for (ProxyHelperObj ph:proxyHelpers) {
			if (ph instanceof WebBlockerPHelperObj && ! ph.isPredefined()) {
				if (isTemplateModelRestrictionEnabled((WebBlockerPHelperObj)ph)) {
					wb += "<br><b>&nbsp;" + ph.getName() + "</b>";
				}
			}
		}
		if (! wb.isEmpty()) {
			return templateModelRestrictionWb;
		}
		return null;
	}

	private static boolean isTemplateModelRestrictionEnabled(WebBlockerPHelperObj p) {
		WebBlockerPHelperObj.ServerInfo[] servers = p.getWebBlockerServers();
		// Restricted when cloud lookup is off (null counts as off) and no server is listed (null
		// or empty array). Cloud off with one server returns false.
		if ((p.isWbCloudEnabled() == null || ! p.isWbCloudEnabled()) && ! (servers != null && servers.length > 0)) {
			return true;
		}
		return false;
	}

	public static WFSAddrStaticNatObj createWfsAddrStaticNat(IPropertyManager configMgr, String nameBase, String fromAddr, String toAddr, int interfaceId) throws WFSAddrException {
		// A null or empty base is rejected before any object is created.
		if(nameBase == null || nameBase.isEmpty()) {
			throw new WFSAddrException("ConfigUtils.createWfsAddrStaticNat(): The nameBase cannot be empty or null.");
		}
		
		WFSAddrStaticNatObj natObj = new WFSAddrStaticNatObj(fromAddr, toAddr, interfaceId);
		
		// Outside 114 mode the object is returned unnamed and nothing is stored in configMgr.
		if(!((VPMPropertyManager)configMgr).is114Mode()) {
			return natObj;
		}
		
		String origName = nameBase;
		
		int count = 0;
		NATLoadBalObj[] nats = (NATLoadBalObj[])configMgr.getPropList("nat");
		ArrayList<String> names = new ArrayList<String>();
		for(NATLoadBalObj nat : nats) {
			names.add(nat.getName());
		}
		
		// Base names are cut to 42 characters. For example, a 50-character base keeps its first
		// 42. If that matches an existing NAT name, a unique name of at most 42 characters is
		// generated.
		int maxSize = 42;
		if(origName.length() > maxSize) {
			origName = origName.substring(0, maxSize);
			if(names.contains(origName)) {
				origName = NameGenerator.getSizedUniqueName(origName, maxSize, names);
			}
		}
		
		// Try names until no alias "<name>.snat" exists. Each rejected candidate is added to names
		// so the generator cannot return it again.
		while(configMgr.getProp("alias", origName+".snat") != null) {
			names.add(origName);
			origName = NameGenerator.getSizedUniqueName(origName, maxSize, names);
			count++;
			if(count >= Integer.MAX_VALUE) {
				logger.error("Unable to generate unique name for snat action and snat alias based on existing nat name: " + nameBase);
				natObj = null;
				return natObj;
			}
		}
		
		NATLoadBalObj portFwdObj = new NATLoadBalObj(origName);
		portFwdObj.setType("Port Forwarding NAT");
		
		AliasTripletObj snatAlias = new AliasTripletObj(origName+".snat");
		// Property 32 is neither 0 nor 64, so updateInheritanceSettingsAddrAlias treats this alias
		// as hidden and records it.
		snatAlias.setProperty(32);
		if(snatAlias==null) {
			logger.error("Fail to create an alias for snat action: " + origName);
		} else {
			Object member = WFSAddrUtils.toAliasTripletMember(configMgr, origName, natObj, portFwdObj, ".snat");
			if(member == null) {
				logger.warn("Error creating alias member for SNAT alias: " + origName); 
			}
			// A null member fails this test, so the alias is stored without members after both
			// warnings.
			if(member instanceof AliasTripletMember) {
				snatAlias.addMember((AliasTripletMember)member);
			} else {
				logger.warn("Not supporting member: " + member);
			}
		}
		// The alias and the port-forwarding NAT share the final base name. The returned object
		// takes the same name so the NAT and "<name>.snat" stay paired.
		configMgr.putProp(snatAlias);
		configMgr.putProp(portFwdObj);
		natObj.setName(origName);

		return natObj;
	}
}
