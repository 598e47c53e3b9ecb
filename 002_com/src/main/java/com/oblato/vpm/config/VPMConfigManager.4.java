package com.oblato.vpm.config;
import com.oblato.vpm.config.xml.Account;
import com.oblato.vpm.config.xml.AddrGroup;
import com.oblato.vpm.config.xml.AlarmAction;
import com.oblato.vpm.config.xml.AliasTriplet;
import com.oblato.vpm.config.xml.AppAction;
import com.oblato.vpm.config.xml.AppBlockerProfile;
import com.oblato.vpm.config.xml.AuthDomain;
import com.oblato.vpm.config.xml.AuthGroup;
import com.oblato.vpm.config.xml.Autotask;
import com.oblato.vpm.config.xml.ConnectWise;
import com.oblato.vpm.config.xml.DLPCustomRules;
import com.oblato.vpm.config.xml.DLPSensors;
import com.oblato.vpm.config.xml.Device;
import com.oblato.vpm.config.xml.DeviceGroup;
import com.oblato.vpm.config.xml.EndPointSecurity;
import com.oblato.vpm.config.xml.FireboxGroup;
import com.oblato.vpm.config.xml.GEOBlocking;
import com.oblato.vpm.config.xml.GlobalWBExceptions;
import com.oblato.vpm.config.xml.InheritanceSettings;
import com.oblato.vpm.config.xml.NatLB;
import com.oblato.vpm.config.xml.Policy;
import com.oblato.vpm.config.xml.PolicyFilter;
import com.oblato.vpm.config.xml.PolicyTag;
import com.oblato.vpm.config.xml.PolicyView;
import com.oblato.vpm.config.xml.Proxy;
import com.oblato.vpm.config.xml.ProxyHelper;
import com.oblato.vpm.config.xml.Quota;
import com.oblato.vpm.config.xml.Schedule;
import com.oblato.vpm.config.xml.SdWanAction;
import com.oblato.vpm.config.xml.Service;
import com.oblato.vpm.config.xml.SignatureUpdate;
import com.oblato.vpm.config.xml.SystemParam;
import com.oblato.vpm.config.xml.TLSProfile;
import com.oblato.vpm.config.xml.ThreatCorrelation;
import com.oblato.vpm.config.xml.Tigerpaw;
import com.oblato.vpm.config.xml.TrafficMgmt;
import com.oblato.vpm.config.xml.metadata.ServiceIcon;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.AutotaskObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.ConnectWiseObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.ThreatCorrelationObj;
import com.oblato.vpm.data.TigerpawObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.mobilesecurity.DeviceGroupObj;
import com.oblato.vpm.data.mobilesecurity.DeviceObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj;
import com.oblato.vpm.data.proxy.HttpsExceptionOverrideObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.function.BiConsumer;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Config manager that builds a ConfigDB from a template document, one section at a time.
 */
@SuppressWarnings("rawtypes")
public class VPMConfigManager extends DefaultConfigManager
{
	static Logger logger = Logger.getLogger(VPMConfigManager.class);

	// Status messages
	private static String warnDialogTitle;

	/**
	 * Texts sent as status events while the matching section is parsed.
	 */
	private static String loadingFireboxUsersMsg;
	private static String loadingSystemParametersMsg;
	private static String loadingAddressGroupsMsg;
	private static String loadingServicesMsg;
	private static String loadingTrafficManagementMsg;
	private static String loadingNATMsg;
	private static String loadingSchedulesMsg;
	private static String loadingFirewallRulesMsg;
	private static String loadingProxiesMsg;
	private static String loadingAuthenticationGroupsMsg;
	private static String loadingAuthenticationServersMsg;
	private static String loadingLoggingNotificationsMsg;
	private static String loadingAppBlockersMsg;
	private static String loadingAliasesMsg;
	private static String loadingAppActionMsg;
	private static String loadingDLPSensorsMsg;
	private static String loadingDLPCustomRulesMsg;
	private static String loadingPoliciesMsg;
	private static String loadingPolicyTagsMsg;
	private static String loadingPolicyFiltersMsg;
	private static String loadingInheritanceSettingsMsg;
	private static String loadingQuotaRulesMsg;
	private static String loadingQuotaActionsMsg;
	/**
	 * MessageFormat pattern; {0} receives the joined list of missing tag names.
	 */
	private static String invalidTemplateFileMsg;

	private static String loadingMobileSecurityMsg;
	private static String loadingDeviceGroupMsg;
	private static String loadingDeviceMsg;
	private static String loadingGEOBlockingMsg;
	private static String loadingThreatCorrelationMsg;

	private static String loadingConnectWiseMsg;
	private static String loadingAutotaskMsg;
	private static String loadingTigerpawMsg;
	private static String loadingTLSProfilesMsg;
	private static String loadingHTTPSExceptionOverrideMsg;
	private static String loadingGlobalWBExceptionsMsg;
	private static String loadingSdWanMsg;

	/*
	 * Names of tags found missing while parsing; reported to the user in a
	 * warning once the template is loaded.
	 */
	static Vector missingTags;

	/**
	 * Replaced on every non-null document passed to genTemplateDB.
	 */
	private ConfigDB configDB;

	/**
	 * Parses a template document section by section into a new ConfigDB. Progress and status go
	 * out through propMgr UI events, and the user is warned about missing tags at the end.
	 */
	public void genTemplateDB(Document doc)
	{
		logger.debug("in genTemplateDB()");

		// A null document leaves the current configDB as it was.
		if (null == doc)
			return;

		// A fresh ConfigDB is created for each non-null document, so nothing from an earlier load
		// carries over into configDB.
		configDB = new ConfigDB();

		propMgr.notifyUIEvent(this, "template.open.progress", null);

		// garbage collect before parsing
		System.gc();

		// The lock is this document's root element, held for the whole parse. It only keeps out
		// other code that locks the same element.
		synchronized (doc.getRootElement())
		{
			// missingTags is static and shared by all instances; clearing it first keeps the final
			// warning limited to tags missed in this document.
			missingTags.clear();

			Element rootElem = doc.getRootElement();
			// The root must have a version child. JDOM getChild returns null when it is absent,
			// and the next line would then throw NullPointerException.
			Element versionElem = rootElem.getChild("version");

			ConfigHeaderObj configHeader = new ConfigHeaderObj();
			configHeader.setForVersion(versionElem.getTextTrim());

			if (null != configHeader)
				configDB.setConfigHeader(configHeader);

			// 1. Firebox users
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingFireboxUsersMsg);
			AccountObj[] accountObjs = Account.parseAccounts(doc.getRootElement());
			for (int i = 0; i < accountObjs.length; i++)
			{
				configDB.getAccountDB().addEntry(accountObjs[i]);
			}

			// 2. System parameters
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingSystemParametersMsg);
			SystemParamsObj systemParams = SystemParam.parseSystemParam(doc.getRootElement());
			if (null != systemParams)
				configDB.setSystemParams(systemParams);

			// 3. Address groups
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingAddressGroupsMsg);
			AddressGroupObj[] aGroupObjs = AddrGroup.parseAddrGroups(doc.getRootElement());
			for (int i = 0; i < aGroupObjs.length; i++)
			{
				configDB.getAddressGroupDB().addEntry(aGroupObjs[i]);
			}

			// 4. Services
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingServicesMsg);
			ServiceObj[] servObjs = Service.parseServices(doc.getRootElement());
			for (int i = 0; i < servObjs.length; i++)
			{
				configDB.getServiceDB().addEntry(servObjs[i]);
			}

			// 5. NAT and load balancing
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingNATMsg);
			NATLoadBalObj[] natLoadBalObjs = NatLB.parseNatLBs(doc.getRootElement());
			for (int i = 0; i < natLoadBalObjs.length; i++)
			{
				// only keep user-created entries
				if (natLoadBalObjs[i].isUserCreatedObj())
				{
					configDB.getNatLoadBalDB().addEntry(natLoadBalObjs[i]);
				}
			}

			// 6. Schedules
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingSchedulesMsg);
			ScheduleObj[] schedObjs = Schedule.parseSchedules(doc.getRootElement());
			for (int i = 0; i < schedObjs.length; i++)
			{
				configDB.getScheduleDB().addEntry(schedObjs[i]);
			}

			// 7. Firewall policies
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingFirewallRulesMsg);
			PolicyObj[] polObjs = Policy.parsePolicies(doc.getRootElement());
			for (int i = 0; i < polObjs.length; i++)
			{
				// Policies are keyed by name, so a later policy with the same name replaces an
				// earlier one.
				configDB.getPolicyDB().put(polObjs[i].getName(), polObjs[i]);
			}

			// 8. Proxies
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingProxiesMsg);
			ProxyActionObj[] proxyActionObjs = Proxy.parseProxies(doc.getRootElement(), true);
			for (int i = 0; i < proxyActionObjs.length; i++)
			{
				configDB.getProxyActionDB().addEntry(proxyActionObjs[i]);
			}
			ProxyHelperObj[] proxyHelperObjs = ProxyHelper.parseProxyHelpers(doc.getRootElement(), true);
			for (int i = 0; i < proxyHelperObjs.length; i++)
			{
				configDB.getProxyHelperDB().addEntry(proxyHelperObjs[i]);
			}

			// 9. App Blockers
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingAppBlockersMsg);
			// App blocker profiles are the only section here parsed with access to propMgr.
			AppBlockerProfileObj[] abpObjs = AppBlockerProfile.parseAppBlockerProfiles(propMgr, doc.getRootElement());
			for (int i = 0; i < abpObjs.length; i++)
			{
				configDB.getAppBlockerDB().addEntry(abpObjs[i]);
			}

			// 10. Aliases/Triplets
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingAliasesMsg);
			AliasTripletObj[] aliasObjs = AliasTriplet.parseAliases(doc.getRootElement());
			for (int i = 0; i < aliasObjs.length; i++)
			{
				configDB.getAliasDB().addEntry(aliasObjs[i]);
			}

			// 11. App actions
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingAppActionMsg);
			AppActionObj[] appActionObjs = AppAction.parseAppActions(doc.getRootElement());
			for (int i = 0; i < appActionObjs.length; i++)
			{
				configDB.getAppActionDB().addEntry(appActionObjs[i]);
			}

			// 12. dlp sensors
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingDLPSensorsMsg);
			DLPSensorObj[] dlpSensors = DLPSensors.xmlParseDLPSensors(doc.getRootElement(), true);
			for (int i = 0; i < dlpSensors.length; i++)
			{
				configDB.getDLPSensorsDB().addEntry(dlpSensors[i]);
			}

			// 13. dlp custom rules
			propMgr.notifyUIEvent(this, "file.open.progress", null);

			propMgr.notifyUIEvent(this, "file.open.status", loadingDLPCustomRulesMsg);
			DLPCustomRuleObj[] dlpCustomRules = DLPCustomRules.xmlParseDLPCumtomRules(doc.getRootElement());
			for (int i = 0; i < dlpCustomRules.length; i++)
			{
				configDB.getDLPCustomRulesDB().addEntry(dlpCustomRules[i]);
				// Need to add new rules to the current set, DLPContentControl
				// Lists
				DLPContentControlLists cm = DLPContentControlLists.getInstance();
				// DLPContentControlLists is a single shared instance, so each custom rule's
				// content-control data goes there as well as into configDB; this method never
				// takes it out again.
				cm.addCustomRuleData(dlpCustomRules[i].getCCObj());
			}

			// 14. Traffic Management
			propMgr.notifyUIEvent(this, "file.open.progress", null);

			propMgr.notifyUIEvent(this, "file.open.status", loadingTrafficManagementMsg);
			TrafficMgmtObj[] trafficMgmts = TrafficMgmt.parseTrafficMgmts(doc.getRootElement());
			for (int i = 0; i < trafficMgmts.length; i++)
			{
				configDB.getTrafficMgmtDB().addEntry(trafficMgmts[i]);
			}

			// 15. Authentication groups
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingAuthenticationGroupsMsg);
			AuthGroupObj[] authGroupObjs = AuthGroup.parseAuthGroups(doc.getRootElement());
			for (int i = 0; i < authGroupObjs.length; i++)
			{
				configDB.getAuthGroupDB().addEntry(authGroupObjs[i]);
			}

			// 16. Authentication servers
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingAuthenticationServersMsg);
			AuthDomainObj[] authDomainObjs = AuthDomain.parseAuthDomains(doc.getRootElement());
			for (int i = 0; i < authDomainObjs.length; i++)
			{
				configDB.getAuthDomainDB().addEntry(authDomainObjs[i]);
			}

			// 17. Logging and notifications
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingLoggingNotificationsMsg);
			AlarmActionObj[] alarmActionObjs = AlarmAction.parseAlarmActions(doc.getRootElement());
			for (int i = 0; i < alarmActionObjs.length; i++)
			{
				configDB.getAlarmActDB().addEntry(alarmActionObjs[i]);
			}

			// 18. Signature Update Servers
			SignatureUpdateObj[] updateObjs = SignatureUpdate.parseSignatureUpdates(doc.getRootElement());
			// Signature update servers and Firebox groups send no progress or status events of
			// their own.
			for (int i = 0; i < updateObjs.length; i++)
			{
				configDB.getSignatureUpdDB().addEntry(updateObjs[i]);
			}

			// 18a. Firebox Groups
			FireboxGroupObj[] fboxGroupObjs = FireboxGroup.parseFireboxGroups(doc.getRootElement());
			for (int i = 0; i < fboxGroupObjs.length; i++)
			{
				configDB.getFbGroupDB().addEntry(fboxGroupObjs[i]);
			}

			// 19. policy view
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			propMgr.notifyUIEvent(this, "template.open.status", loadingPoliciesMsg);
			// Abstract policy icons take precedence; the policy view icons are read only when that
			// parse returns null or an empty array.
			ServiceIconObj[] serviceIcons = ServiceIcon.parseAbsPolicies(doc.getRootElement());
			if (null == serviceIcons || serviceIcons.length == 0)
			{
				serviceIcons = PolicyView.parseServiceIcons(doc.getRootElement());
			}
			
			ArrayList<BovpnTunnelObj> bovpnTunnels = new ArrayList<BovpnTunnelObj>();

			if (null != serviceIcons)
			{
				for (int i = 0; i < serviceIcons.length; i++)
				{
					// Every parsed icon must have a non-null type, and a BOVPN icon must have a
					// non-null pair array.
					if (!serviceIcons[i].getType().equals("BOVPN"))
					{
						configDB.getServiceIconDB().addEntry(serviceIcons[i]);
					}
					else
					{
						/*
						 * BOVPN icons without local/remote pairs take them
						 * from the matching BOVPN tunnel, if there is one.
						 */
						LocalRemotePairObj[] localRemotePairs = serviceIcons[i].getLocalRemotePairs();
						int size = localRemotePairs.length;

						// Only icons with no pairs of their own take the tunnel's pairs; icons
						// that already carry pairs are stored as parsed.
						if (0 == size)
						{
							serviceIcons[i].clearLocalRemotePairs();

							String bovpnTunnelName = serviceIcons[i].getBovpnTunnelName();
							// The tunnel is looked up by name through the property manager.
							// Without a match, the icon is stored with no local/remote pairs.
							BovpnTunnelObj bovpnTunnel = (BovpnTunnelObj) propMgr.getProp("bovpn-tunnel", bovpnTunnelName);
							if (null == bovpnTunnel)
							{
								configDB.getServiceIconDB().addEntry(serviceIcons[i]);
								continue;
							}

							if (! bovpnTunnels.contains(bovpnTunnel))
							{
								bovpnTunnels.add(bovpnTunnel);
							}
							
							localRemotePairs = bovpnTunnel.getLocalRemotePairs();
							for (int j = 0; j < localRemotePairs.length; j++)
							{
								serviceIcons[i].addLocalRemotePair(localRemotePairs[j]);
							}
						}

						configDB.getServiceIconDB().addEntry(serviceIcons[i]);
					}
				}
			}

			// 20. POLICY TAGS
			propMgr.notifyUIEvent(this, "template.open.progress", null);
			propMgr.notifyUIEvent(this, "template.open.status", loadingPolicyTagsMsg);

			PolicyTagObj[] policyTagObjs = PolicyTag.parsePolicyTags(doc.getRootElement());
			// The tag and filter parsers are treated as able to return null. Most other parse
			// results here are iterated directly and must be non-null arrays.
			if (null != policyTagObjs)
			{
				for (int i = 0; i < policyTagObjs.length; i++)
				{
					configDB.getPolicyTagDB().addEntry(policyTagObjs[i]);
				}
			}

			// 22. POLICY FILTERS
			propMgr.notifyUIEvent(this, "template.open.progress", null);
			propMgr.notifyUIEvent(this, "template.open.progress", loadingPolicyFiltersMsg);

			PolicyFilterObj[] policyFilterObjs = PolicyFilter.parsePolicyFilters(doc.getRootElement());
			if (null != policyFilterObjs)
			{
				for (int i = 0; i < policyFilterObjs.length; i++)
				{
					configDB.getPolicyFilterDB().addEntry(policyFilterObjs[i]);
				}
			}
			// The last used firewall and MUVPN filter names are kept in static fields of
			// PolicyFilterObj, so they apply process-wide, not only to this configDB.
			PolicyFilterObj.setCurrFwFilterName(PolicyFilter.parseLastFwFilter(doc.getRootElement()));
			PolicyFilterObj.setCurrMuvpnFilterName(PolicyFilter.parseLastMuvpnFilter(doc.getRootElement()));

			// 23a. Mobile Security
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingMobileSecurityMsg);
			EndPointSecurityObj epSec = EndPointSecurity.parseEndPointSecurity(doc.getRootElement());
			configDB.setEndPointSecurityObj(epSec);

			// 23b. Device Group
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingDeviceGroupMsg);
			DeviceGroupObj[] deviceGroups = DeviceGroup.parseDeviceGroups(doc.getRootElement());
			for (int i = 0; i < deviceGroups.length; i++)
			{
				configDB.getDeviceGroupDB().addEntry(deviceGroups[i]);
			}

			// 23c. Device
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingDeviceMsg);
			DeviceObj[] devices = Device.parseDevice(doc.getRootElement());
			for (int i = 0; i < devices.length; i++)
			{
				configDB.getDeviceDB().addEntry(devices[i]);
			}

			// 24. Quota Rule Objects
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaRulesMsg);
			QuotaRuleObj[] quotaRuleObjs = Quota.parseQuotaRules(doc.getRootElement());
			for (int i = 0; i < quotaRuleObjs.length; i++)
			{
				configDB.getQuotaRulesDB().addEntry(quotaRuleObjs[i]);
			}

			// 25. Quota Action Objects
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaActionsMsg);
			QuotaActionObj[] quotaActionObjs = Quota.parseQuotaActions(doc.getRootElement());
			for (int i = 0; i < quotaActionObjs.length; i++)
			{
				configDB.getQuotaActionsDB().addEntry(quotaActionObjs[i]);
			}

			// 26. GeoBlocking Object
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingGEOBlockingMsg);
			GEOBlockingObj geoBlockingObj = GEOBlocking.parseGEOBlocking(doc.getRootElement());
			configDB.setGEOBlockingObj(geoBlockingObj);
			
			// 26. ConnectWise Object
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingConnectWiseMsg);
			ConnectWiseObj connectWiseObj = ConnectWise.parseConnectWise(doc.getRootElement());
			configDB.setConnectWiseObj(connectWiseObj);
			
			// 26. Autotask Object
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAutotaskMsg);
			AutotaskObj autotaskObj = Autotask.parseAutotask(doc.getRootElement());
			configDB.setAutotaskObj(autotaskObj);
			
			// 26. Tigerpaw Object
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingTigerpawMsg);
			TigerpawObj tigerpawObj = Tigerpaw.parseTigerpaw(doc.getRootElement());
			configDB.setTigerpawObj(tigerpawObj);

			// 27. ThreatEngine Correlation Object
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingThreatCorrelationMsg);
			ThreatCorrelationObj threatCorrelationObj = ThreatCorrelation.parseThreatCorrelation(doc.getRootElement(), null);
			// Threat correlation, system params and inheritance settings are stored only when
			// parsed. Endpoint security, GEO blocking, ConnectWise, Autotask and Tigerpaw are set
			// even when null.
			if (null != threatCorrelationObj)
			{
				configDB.setThreatCorrelationObj(threatCorrelationObj);
			}

			// 28. TLS Profile Objects
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingTLSProfilesMsg);
			// The TLS profile, HTTPS override, WB exception and SD-WAN parse results are iterated
			// directly and must not be null.
			for (TLSProfileObj tlsProfileObj : TLSProfile.parseTLSProfiles(doc.getRootElement()))
				configDB.getTLSProfilesDB().addEntry(tlsProfileObj);

			// 28. HTTPS Exception Override Objects
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingHTTPSExceptionOverrideMsg);
			for (HttpsExceptionOverrideObj httpsExceptionOverrideObj : Proxy.parseHTTPSExceptionOverrides(doc.getRootElement()))
				configDB.getHTTPSExceptionOverrideDB().addEntry(httpsExceptionOverrideObj);

			// 28. Global WB Exceptions
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingGlobalWBExceptionsMsg);
			for (GlobalWBExceptionsObj gwbObj : GlobalWBExceptions.parseGlobalWBExceptions(doc.getRootElement()))
				configDB.getGlobalWBExceptionsDB().addEntry(gwbObj);

			// 29. SdWanAction Objects
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingSdWanMsg);
			SdWanAction.parseSdWanActions(doc.getRootElement())
					.forEach(sdWanActionObj -> configDB.getSdWanActionsDB().addEntry(sdWanActionObj));

			// 30. Inheritance Settings
			propMgr.notifyUIEvent(this, "template.open.progress", null);
			propMgr.notifyUIEvent(this, "template.open.status", loadingInheritanceSettingsMsg);
			InheritanceSettingsObj inheritanceSettings = InheritanceSettings.parseInheritanceSettings(doc.getRootElement());
			if (null != inheritanceSettings)
			{
				configDB.setInheritanceSettings(inheritanceSettings);
				
				// Names of proxy actions that ConfigUtils classifies as HTTP content actions;
				// their inheritance entries belong under CONTENT_ACTION rather than PROXY_ACTION.
				ArrayList<String> contentActionNames = new ArrayList<String>();
				// The proxy-action property list must be a ProxyActionObj array for this cast to
				// hold.
				for (ProxyActionObj proxyActionObj : (ProxyActionObj[])propMgr.getPropList("proxy-action"))
				{
					if (ConfigUtils.isHttpContentAction(proxyActionObj))
						contentActionNames.add(proxyActionObj.getName());
				}

				// move settings of content actions from the proxy action map to the content action map
				HashMap proxyActionMap = inheritanceSettings.getSettings(InheritanceSettingsObj.Type.PROXY_ACTION);
				HashMap contentActionMap = inheritanceSettings.getSettings(InheritanceSettingsObj.Type.CONTENT_ACTION);
				ArrayList<String> contentActionsToRemove = new ArrayList<String>();

				// Keys that match a content action are only collected here and removed in the loop
				// below, because removing from a HashMap inside its own forEach throws
				// ConcurrentModificationException. An entry already in the content action map
				// under the same name is overwritten.
				proxyActionMap.forEach((BiConsumer<String, Integer>) (key, val) -> {
					if (contentActionNames.contains(key))
					{
						contentActionMap.put(key, val);
						contentActionsToRemove.add(key);
					}
				});

				for (String contentActionsToRemoveName : contentActionsToRemove)
					proxyActionMap.remove(contentActionsToRemoveName);
			}

			// Done.
			propMgr.notifyUIEvent(this, "template.open.progress", null);
			propMgr.notifyUIEvent(this, "template.open.progress", null);

			// if we have missing tags - create popup message to notify user
			if (missingTags.size() > 0)
			{
				// Joins the missing tag names into an English list. For example, [a] gives "a
				// tag.", [a, b] gives "a and b tags." and [a, b, c] gives "a, b and c tags.".
				String tagListMsg = "";
				for (int i = 0; i < missingTags.size(); i++)
				{
					// if it is the first item - add no seperator
					if (0 == i)
					{
						tagListMsg = (String) missingTags.get(i);
						continue;
					}
					// if it is the last item - don't add a ',' - add a ' and'
					// instead
					if (i + 1 == missingTags.size())
					{
						tagListMsg += " and " + (String) missingTags.get(i);
						continue;
					}
					// default - simply add the current item (preceding ', ')
					tagListMsg += ", " + (String) missingTags.get(i);
				}
				String singleOrMultiple = "tag.";
				if (missingTags.size() > 1)
				{
					singleOrMultiple = "tags.";
				}
				tagListMsg += " " + singleOrMultiple;

				// The joined list fills argument {0} of invalidTemplateFileMsg; the dialog has no
				// parent component.
				UtilDialog.warn(null, MessageFormat.format(invalidTemplateFileMsg, new Object[]
				{
						tagListMsg
				}), warnDialogTitle);
			}
		}
		// Asks for another collection once parsing is done; System.gc is only a hint to the JVM.
		System.gc();
	}
}
