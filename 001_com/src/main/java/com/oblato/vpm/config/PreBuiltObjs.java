/*
 * Makes sure the built-in configuration objects the policy editor relies on exist, and repairs
 * some fields of ones that already exist. allObjects is the entry point and runs a fixed series of
 * private helpers. Each helper looks an object up by name, through the property manager or the
 * config database, and creates it when it is absent. Many inserts through the property manager
 * save the config manager's ignore-changed flag, set it, and put it back afterwards. Deny-message,
 * transfer-encoding and new proxy-action repairs instead mark the config changed. Deny messages
 * read from bundled XML templates are cached in a static map, and the schedule factories,
 * wireless-interface setup and revert helper are public entry points of their own.
 */
package com.oblato.vpm.config;

import com.oblato.vpm.VpmApplication;
import com.oblato.vpm.config.xml.Proxy;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.IntervalObj;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.data.proxyhelper.SigEngPHelperObj;
import com.oblato.vpm.ui.dlp.DLPUtil;
import com.oblato.vpm.ui.util.ImportExportConfig;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * A utility to verify/fix/setup predefined objs without user intervene
 */
public class PreBuiltObjs {

	static Logger logger=Logger.getLogger(PreBuiltObjs.class);

	/**
	 * Classpath resource relative to VpmApplication, read both for deny messages of ".Standard"
	 * actions and as the import source in proxyActionsAdd.
	 */
	private static final String PROXY_ACTIONS_PREDEFINED_STANDARD = "template/proxy_defaults_standard.xml";
	/**
	 * Lazily filled cache from proxy action name to deny message. A name whose template has no
	 * deny message is stored with a null value, which get cannot tell apart from absence, so that
	 * template is parsed again on the next call.
	 */
	private static final HashMap<String, String> proxyDenyMsgMap = new HashMap<String, String>();
	
	/**
	 * Public entry that only delegates, so callers outside this class can trigger the revert
	 * without running allObjects.
	 */
	public static void revertProxyActionUpdates(IPropertyManager propManager) {
		_revertProxyActionUpdates(propManager);
	}

	/**
	 * create pre-built objects and update different configuration objects if
	 * necessary.
	 * @param propManager
	 * @param configDB
	 */
	public static void allObjects(IPropertyManager propManager, ConfigDB configDB) {
		// Both arguments must be non-null; the check goes through the project's Assert helper
		// before anything is touched.
		Assert.isTrue(propManager!=null);
		Assert.isTrue(configDB!=null);

		logger.info("Setting From-To view ...");
		// Runs on every call, so a previously stored view mode is replaced with From-To each time.
		configDB.getViewMode().setViewMode("From-To");

		logger.info("Verifying all required objects ...");
		// create L2TP-IPSec interface
		l2tpInterface(propManager);

		// create prebuilt aliases
		aliases(propManager);

		// create prebuilt alarm objects
		alarmObjs(configDB);

		// create prebuilt services Objs
		serviceObjs(propManager);

		// create prebuilt schedules
		schedules(configDB);

		// create prebuilt auth-servers
		authServers(configDB);

		// create remote users group
		if(!((VPMPropertyManager)propManager).isTemplateMode()) {
			// The remote-user and PPTP pool setup is skipped in template mode. The cast means
			// propManager must be a VPMPropertyManager, or a ClassCastException is thrown here.
			remoteUsers(configDB);
		}

		// create prebuilt proxy action objs
		proxyActions(propManager, configDB);
		
		//create new added proxy actions
		if(((VPMPropertyManager)propManager).is114Mode()) {
			// Proxy actions newly added to the standard template are imported only in this mode,
			// after the deny-message and transfer-encoding repair above has run.
			proxyActionsAdd(propManager);
		}

		// create prebuilt proxy helper objs
		proxyHelpers(configDB);

		// Runs after the proxy helpers and before the auth-group, application-action, IPS, DLP and
		// Service-Expired steps below.
		addressGroupAny(configDB);

		// create prebuilt auth-group
		AuthGroupObj authGroup = (AuthGroupObj)propManager.getProp("auth-group", "Any");
		// Created only when absent; an existing Any auth-group is left exactly as stored.
		if (authGroup == null) {
			authGroup = new AuthGroupObj("Any", "", true);
			authGroup.setProperty(4);
			logger.info("Create Any auth-group"); 
			propManager.putProp(authGroup);
		}// End of Any AuthGroup

		// create predefined application action: Global
		AppActionObj appAction = (AppActionObj)propManager.getProp("app-action", "Global");
		if (appAction == null) {
			logger.info("Creating application action: Global");
			appAction = new AppActionObj("Global", "",true);
			appAction.setProperty(4);
			appAction.setFallthrough("Allow");
			// directly add to config
			boolean ignore=propManager.getConfigManager().getIgnoreConfigChangedEvent();
			propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
			propManager.putProp(appAction);
			propManager.getConfigManager().setIgnoreConfigChangedEvent(ignore);
		}
		// create predefined IPSObj: IPS
		SystemParamsObj sysParams = (SystemParamsObj) propManager.getProp("system-parameters", "");
		// The system-parameters object is dereferenced without a null check. A new IpsObj is
		// attached only when none exists, and the object is then put back with change events
		// ignored.
		if (sysParams.getIpsObj() == null) {
			logger.info("Creating 11.4 IPS.");
			sysParams.setIpsObj(new IpsObj());
			// directly add to config
			boolean ignore=propManager.getConfigManager().getIgnoreConfigChangedEvent();
			propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
			propManager.putProp(sysParams);
			propManager.getConfigManager().setIgnoreConfigChangedEvent(ignore);
		}

		// create predefined DLPSensor: HIPAA Audit Sensor and PCI Audit
		// Sensor
		DLPSensorObj hipaaSensor = (DLPSensorObj)propManager.getProp("dlp-sensor", "HIPAA Audit Sensor");
		DLPSensorObj pciSensor = (DLPSensorObj)propManager.getProp("dlp-sensor", "PCI Audit Sensor");
		// Defaults are loaded only when both named sensors are missing. If either one exists,
		// nothing is added, so a deleted sensor is not restored while the other remains.
		if (hipaaSensor==null && pciSensor==null) {
			
			logger.info("Creating built-in Data Loss Prevention sensors");
			// The returned list is iterated without a null check. Every sensor it holds is put
			// while change events are ignored.
			ArrayList<DLPSensorObj> list=DLPUtil.readDefaultSensors();
			// directly add to config
			boolean ignore=propManager.getConfigManager().getIgnoreConfigChangedEvent();
			propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
			for (int i=0;i<list.size();i++)
				propManager.putProp(list.get(i));
			propManager.getConfigManager().setIgnoreConfigChangedEvent(ignore);
		}//End of DLP

		// Add pre-defined alarm action --- Service-Expired
		String value="Service-Expired";
		// Created once and never reset, so later user edits to an existing Service-Expired alarm
		// survive.
		if ((AlarmActionObj)propManager.getProp("alarm-action", value) == null) {
			boolean ignore=propManager.getConfigManager().getIgnoreConfigChangedEvent();
			propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
			AlarmActionObj aao = new AlarmActionObj(value,"", true);
			aao.setProperty(2);
			aao.setEnable(true);
			aao.setType("SYSTEM");
			propManager.putProp(aao);
			propManager.getConfigManager().setIgnoreConfigChangedEvent(ignore);
		}// End of Service-Expired alarm object
	}

	/**
	 * Creates or refreshes the pre-built L2TP-IPSec interface when L2TP over IPSec is enabled
	 */
	private static void l2tpInterface(IPropertyManager propManager) {
		logger.info("Verifying/creating predefined l2tp interface ..."); 
		//Handle L2TP-IPSec
		if (ConfigUtils.isL2TPIpsecEnabled(propManager) ) {
			InterfaceObj ifObj = (InterfaceObj)propManager.getProp("interface", "L2TP-IPSec");
			if (ifObj == null) {
				ifObj = new InterfaceObj("L2TP-IPSec", "L2TP IPSec", true);
				ifObj.setProperty(2);
			}
			// Items of an existing interface are discarded and replaced with one IPSec item naming
			// the default IPsec object. Any edits to its item list are therefore overwritten on
			// every run.
			ifObj.clearAllItems();
			InterfaceObj.Item item = new InterfaceObj.Item();
			item.setType("IPSec");
			item.setItemObj(L2TPObj.getDefaultIPsecName());
			ifObj.addItem(item);
			// directly add to config
			boolean ignore=propManager.getConfigManager().getIgnoreConfigChangedEvent();
			propManager.getConfigManager().setIgnoreConfigChangedEvent(true);
			propManager.putProp(ifObj);
			propManager.getConfigManager().setIgnoreConfigChangedEvent(ignore);
		}
	}

	/**
	 *  Aliases which are used to provide the user with a list of well known VPM definitions
	 * are dynamically created in the method <code>ConfigUtils.rebuildBuiltInAliases</code>
	 * */
	private static void aliases(IPropertyManager propManager) {
		logger.info("Verifying/creating predefined Aliases ...");
		// All alias rebuilding is delegated; this helper only logs.
		ConfigUtils.rebuildBuiltInAliases(propManager);
	}

	private static void alarmObjs(ConfigDB configDB) {

		logger.info("Verifying/creating predefined Alarms ..."); 
		// Creates the DOS alarms in the table, then the blocked-port-list alarm and the block-site
		// notification alarm; all are stored in the alarm-action DB.
		SystemParamsObj sysparams = configDB.getSystemParams();

		// built-in DoS alarm names and their event types
		Object list[][] = new Object[][] {
				{"syn_attack_dos", "1"}, {"udp_flood_dos", "2"}, {"ipsec_flood_dos", "6"}, {"ike_flood_dos", "7"},
				{"icmp_flood_dos", "3"}, {"ping_of_death_dos", "4"}, {"ip_source_route_dos", "5"}, {"ddos_attack_src_dos", "8"},
				{"ddos_attack_dest_dos", "9"}, {"port_scan_dos", "10"}, {"ip_scan_dos", "11"}, {"spoofing_dos", "12"},
				{"arp_spoofing_dos", "14"}
		};

		// Read once, so every DOS alarm in the table receives the same block interval.
		final int autoBlockedDuration = sysparams.getAutoBlockedDuration();

		for (int i=0; i<list.length; i++) {
			// Add/verify each
			String action_name = (String) list[i][0];
			String eventType= (String) list[i][1];
			AlarmActionObj aao = (AlarmActionObj)configDB.getAlarmActDB().getEntry(action_name);
			if (aao == null) {
				logger.info("create built-in alarm: " + action_name);
				aao=new AlarmActionObj(action_name, "Built-in alarm for Policy Manager");
				aao.setType("DOS");
				aao.setEventType(eventType);
				configDB.getAlarmActDB().addEntry(aao);
			}

			// Applied to new and existing alarms alike on every run, so user changes to the block
			// interval or block-enable flag of these alarms are overwritten.
			aao.setBlkIpItvl(autoBlockedDuration);

			// only port scan and IP scan auto-block the site
			aao.setBlkIpEnable(false);
			// The decision uses the table's event type, not the one stored on the alarm. For
			// example, port_scan_dos ("10") and ip_scan_dos ("11") end up blocking, while
			// syn_attack_dos ("1") ends up not blocking.
			if (eventType.equals("11") || eventType.equals("10")) {
				aao.setBlkIpEnable(true);
			}
		}

		// The alarm name comes from the blocked port list settings. Block-enable and interval are
		// copied from system parameters only when the alarm is first created; an existing one is
		// not updated.
		String objName=sysparams.getBlockedPortListObj().getAlarmObjName();
		// alarm object for the blocked port-list
		if ((AlarmActionObj)configDB.getAlarmActDB().getEntry(objName) == null) {
			logger.info("create built-in alarm: " + objName);
			AlarmActionObj aao=new AlarmActionObj(objName, "Built-in alarm for Policy Manager");
			aao.setType("POLICY");
			aao.setBlkIpEnable(sysparams.getBlockedPortListObj().isBlockedPortAutoBlockSiteEnabled());
			aao.setBlkIpItvl(sysparams.getAutoBlockedDuration());
			configDB.getAlarmActDB().addEntry(aao);
		}

		// Created once with type TRAFFIC and event type "7"; an existing alarm of this name is not
		// touched.
		String blockSiteAlarlmName="Block-Site-Notif";
		if ((AlarmActionObj)configDB.getAlarmActDB().getEntry(blockSiteAlarlmName) == null) {
			logger.warn("create built-in alarm: " + blockSiteAlarlmName);
			AlarmActionObj aao=new AlarmActionObj(blockSiteAlarlmName, "Built-in alarm for Policy Manager",
					true);
			aao.setType("TRAFFIC");
			aao.setEventType("7");
			configDB.getAlarmActDB().addEntry(aao);
		}

	}

	/**
	 * @param propManager
	 */
	private static void serviceObjs(IPropertyManager propManager) {
		
		logger.info("Verifying/creating predefined Services ...");

		// WG-LogViewer-ReportMgr Service
		verifyGWCServiceObj(propManager);
		verifyRIPngServiceObj(propManager);
		// Built-in definition with three TCP ports, 4121, 4122 and 4130. It is compared against
		// any stored service of the same name to decide whether to keep, extend, replace or rename
		// that one.
		ServiceObj serviceObj = new ServiceObj("WG-LogViewer-ReportMgr", "OblaTo Log Viewer and Report Manager", true);
		ServiceSettingObj settingObj1 = new ServiceSettingObj("TCP", String.valueOf(4121));
		ServiceSettingObj settingObj2 = new ServiceSettingObj("TCP", String.valueOf(4122));
		final ServiceSettingObj settingObj3 = new ServiceSettingObj("TCP", String.valueOf(4130));
		serviceObj.addSettingObj(settingObj1);
		serviceObj.addSettingObj(settingObj2);
		serviceObj.addSettingObj(settingObj3);
		serviceObj.setProperty(2);
		ServiceObj old=(ServiceObj)propManager.getProp("service", serviceObj.getName());
		// rename moves the stored service aside under a unique name, addPort4130 means a kept
		// service still lacks the third port, and putNew means the built-in object is stored.
		boolean rename=true;
		boolean addPort4130=true;
		boolean putNew=true;
		if (old!=null) {
			// Keep the existing service if its ports match the built-in one; otherwise it is renamed and replaced
			final ServiceSettingObj[] oldSetting=old.getSettingObjs();
			if (oldSetting!=null) {
				final List<ServiceSettingObj> settings=Arrays.asList(oldSetting);
				// Relies on ServiceSettingObj equality through List.contains. With exactly 4121
				// and 4122 stored, rename becomes false and addPort4130 stays true. With all three
				// ports, both become false. With any other set, or null settings, rename stays
				// true.
				if (settings.size()==2 && settings.contains(settingObj1) && settings.contains(settingObj2)) {
					rename=false;
				} else if (settings.size()==3 && settings.contains(settingObj1) && settings.contains(settingObj2)
						&& settings.contains(settingObj3)) {
					rename=addPort4130=false;
				}
			}
			// rename if it is proxy service
			if (old.isProxyService() || serviceObj.getIdleTimeout()!=old.getIdleTimeout()) {
				rename=true;
			}
			// The stored service is kept in place only if it is not being renamed and its
			// description and property match. Otherwise it is deleted, for example when only the
			// description differs, and then the built-in one replaces it and addPort4130 is
			// ignored.
			if (!rename && serviceObj.getDescr().equals(old.getDescr()) && serviceObj.getProperty()==old.getProperty()) {
				putNew=false;
			} else {
				// remove for update
				propManager.delProp(old);
			}
		} else {
			// With no stored service, nothing is renamed and putNew stays true, so the built-in
			// service is simply stored.
			rename=false;
		}
		//  rename
		if (rename) {
			// old is non-null here, because rename can only be true inside the existing-service
			// branch. The user's object is stored again under a generated unique name.
			String newName=NameGenerator.getSizedUniqueName("service", serviceObj.getName(), "", 42, propManager);
			old.setName(newName);
			propManager.putProp(old);
			// update res icons
			ServiceIconObj objs[]=(ServiceIconObj[])propManager.getPropList("service-icon");
			for (ServiceIconObj obj:objs) {
				if (serviceObj.getName().equals(obj.getService()))
					obj.setService(newName);
			}
		}
		// The built-in service is stored after any rename, so the two never hold the same name at
		// once. The port-4130 branch runs only when the stored two-port service was kept.
		if (putNew) {
			propManager.putProp(serviceObj);
		} else if (addPort4130) {
			logger.info("Updating WG-LogViewer-ReportMgr service to add port 4130.");
			old.addSettingObj(settingObj3);
			propManager.putProp(old);
		}
	}

	/**
	 * RIPng support - special pre-built service object for RIPng
	 */
	private static void verifyRIPngServiceObj(IPropertyManager propManager) {
		// Single UDP 521 setting; conflicts are resolved by verifyServiceObj.
		ServiceObj serviceObj = new ServiceObj("RIPng", "Routing Information Protocol next generation", true);
		ServiceSettingObj settingObj1 = new ServiceSettingObj("UDP", String.valueOf(521));
		serviceObj.addSettingObj(settingObj1);
		serviceObj.setProperty(2);
		verifyServiceObj(propManager, serviceObj);
	}

	/**
	 * special pre-built service object for Gateway Wireless Controller
	 */
	private static void verifyGWCServiceObj(IPropertyManager propManager) {
		// Single UDP 2529 setting; conflicts are resolved by verifyServiceObj.
		ServiceObj serviceObj = new ServiceObj("WG-Gateway-Wireless-Controller",
				"Allow the XTM device to receive data from the WAPs.", true);
		final ServiceSettingObj settingObj1 = new ServiceSettingObj("UDP",
				String.valueOf(2529));
		serviceObj.addSettingObj(settingObj1);
		serviceObj.setProperty(2);
		verifyServiceObj(propManager, serviceObj);
	}

	/**
	 * Verify if serviceObj equals to existing one with same name .
	 * if equals, do nothing. if not, rename old one, save new one
	 *
	 */
	private static void verifyServiceObj(IPropertyManager propManager, ServiceObj serviceObj) {
		// Uses ServiceObj.equals to decide. An identical stored service is left alone. A different
		// one is stored again under a unique name with its icons retargeted, and the built-in
		// object then takes the original name.
		ServiceObj old=(ServiceObj)propManager.getProp("service", serviceObj.getName());
		if (old!=null) {
			// do nothing if equals
			if (serviceObj.equals(old)) return;
			// rename old
			String newName=NameGenerator.getSizedUniqueName("service", serviceObj.getName(), "", 42, propManager);
			old.setName(newName);
			propManager.putProp(old);
			// update res icons
			ServiceIconObj objs[]=(ServiceIconObj[])propManager.getPropList("service-icon");
			for (ServiceIconObj obj:objs) {
				if (serviceObj.getName().equals(obj.getService()))
					obj.setService(newName);
			}
			// save new
			propManager.putProp(serviceObj);
		} else {
			propManager.putProp(serviceObj);
		}
	}

	private static void builtinServices(ConfigDB configDB) {

	}

	/**
	 * Every weekday gets the same 0:00 to 24:00 interval instance, and the schedule is marked
	 * predefined.
	 */
	public static ScheduleObj createOnSchedule() {
		ScheduleObj so = createSchedule( "Always On",
				new IntervalObj((short)0, (short)0, (short)24, (short)0) );
		so.setDescr("Always on.");
		so.setPredefined(true);
		so.setProperty(4);
		return so;
	}
	public static ScheduleObj createBusinessSchedule() {
		// All seven days first get 7:00 to 19:00. Clearing entries 0 and 6 empties only those
		// days' vectors, so the five remaining days keep the shared interval.
		ScheduleObj so = createSchedule( "MF 0700-1900",
				new IntervalObj((short)7, (short)0, (short)19, (short)0) );
		so.getIntervals()[0].clear(); // Sunday
		so.getIntervals()[6].clear(); // Saturday
		so.setDescr("M-F, 0700-1900");
		so.setPredefined(true);
		so.setProperty(4);
		return so;
	}

	public static ScheduleObj createOffSchedule() {
		// Has no intervals at all, and unlike the other two factories it is neither marked
		// predefined nor given a property value.
		ScheduleObj so = createSchedule( "Always Off", null );
		so.setDescr("Always off");
		return so;
	}

	public static ScheduleObj createSchedule( String name, IntervalObj interval) {
		ScheduleObj aSchedule=new ScheduleObj(name);
		if (interval!=null) {
			// Creating an array of a generic type needs a raw array, so this assignment compiles
			// only with an unchecked warning.
			Vector<IntervalObj> [] vec = new Vector[7];
			// All seven entries receive the same IntervalObj instance. For example, Always On
			// gets 0:00 to 24:00 in every entry.
			for (int i=0; i<vec.length; i++) {
				vec[i]=new Vector<IntervalObj>();
				if (interval!=null) vec[i].add(interval);
			}
			aSchedule.setIntervals(vec);
		}
		return aSchedule;
	}

	private static void schedules(ConfigDB configDB) {

		logger.info("Verifying/creating predefined Schedules ..."); 
		// Only the two schedules are added, each only when missing; the off schedule is not
		// created here.
		if ((ScheduleObj)configDB.getScheduleDB().getEntry("Always On")==null) {
			ScheduleObj so = createOnSchedule();
			configDB.getScheduleDB().addEntry(so);
		}
		if ((ScheduleObj)configDB.getScheduleDB().getEntry("MF 0700-1900")==null) {
			ScheduleObj so = createBusinessSchedule();
			configDB.getScheduleDB().addEntry(so);
		}
	}

	/**
	 * @param configDB
	 */
	private static void authServers(ConfigDB configDB) {
		// add "Firebox-DB"
		AuthDomainObj server = (AuthDomainObj)configDB.getAuthDomainDB().getEntry("Firebox-DB");

		// The internal-database auth server is created when missing, and the next step enables it
		// whether it was new or already stored.
		if(server==null){
			server = AuthDomainObj.createFireboxServer("Firebox-DB", "Firebox Internal DB");
			configDB.getAuthDomainDB().addEntry(server);

		}

		if(!server.getEnabled()) server.setEnabled(true);
	}

	/**
	 * @param configDB
	 */
	private static void remoteUsers(ConfigDB configDB) {

		SystemParamsObj sysParams = configDB.getSystemParams();
		PPTPobj pptpObj = sysParams.getPPTPobj();
		// A PPTP object is created when missing so the steps below never handle a null.
		if (pptpObj == null) {
			pptpObj = new PPTPobj();
			sysParams.setPPTPobj(pptpObj);
		}

		String rasUserGroupName = pptpObj.getRasUserGrp();
		// The group name is forced to PPTP-Users whatever was stored.
		if (rasUserGroupName == null || !rasUserGroupName.equals("PPTP-Users")) {
			pptpObj.setRasUserGrp("PPTP-Users");
		}

		RASUserGroupObj rasUserObj = (RASUserGroupObj)configDB.getRASUserGroupDB().getEntry("PPTP-Users");
		if (rasUserObj == null) {
			rasUserObj = new RASUserGroupObj("PPTP-Users", "Created by Policy Manager",false);
			configDB.getRASUserGroupDB().addEntry(rasUserObj);
		}

		String addrGrpName = "PPTP-Users_pool";
		AddressGroupObj addrGrp = (AddressGroupObj)configDB.getAddressGroupDB().getEntry(addrGrpName);
		if (addrGrp == null) {
			addrGrp = new AddressGroupObj(addrGrpName,
					"Created by Policy Manager",false);
			configDB.getAddressGroupDB().addEntry(addrGrp);
		}

		// If PPTP is not enabled, clear any address pool that was
		// previously configured.

		if (!pptpObj.getEnabled()) {
			// The address pool group is kept but emptied whenever PPTP is disabled, so its members
			// are lost on every run while PPTP stays off.
			addrGrp.clearAllAddressGroupMembObjs();
		}

		addrGrpName = rasUserObj.getAddrGrpName();
		// Pointing the group at the pool also forces manual address management. Both fields are
		// left alone when the name already matches.
		if (addrGrpName == null || !addrGrpName.equals("PPTP-Users_pool")) {
			rasUserObj.setAddrMgmt("Manual");
			rasUserObj.setAddrGrpName("PPTP-Users_pool");
		}

		// ensure rasUserObj is authenticated
		String name=rasUserObj.getAuthDomain();
		AuthDomainObj obj=(AuthDomainObj)configDB.getAuthDomainDB().getEntry("RADIUS");
		// RADIUS is kept only if it is already selected and a RADIUS auth server exists and is
		// enabled. For example, a group set to RADIUS whose server is disabled falls back to the
		// internal database server.
		if (name==null || !name.equals("RADIUS") || (obj==null || !obj.getEnabled())) {
			rasUserObj.setAuthDomain("Firebox-DB");
		} else {
			rasUserObj.setAuthDomain("RADIUS");
		}
	}

	/**
	 * Updates the predefined HTTP proxy actions and adds missing transfer encoding rules
	 * @param propManager 
	 */
	private static void proxyActions(IPropertyManager propManager, ConfigDB configDB) {
		logger.info("Updating default HTTP proxy action deny messages...");
		// Deny messages of these four actions are reset to the template text. Actions that are
		// missing, or are not HTTP proxy actions, are only logged as errors.
		String proxyActions[] = { 
				"HTTP-Client", "HTTP-Server",
				"HTTP-Client.Standard", "HTTP-Server.Standard",
		};
		for (String proxyName : proxyActions) {
			// Update the default deny messages from the template files
			// NOTE: deny messages for custom proxy actions are NOT changed 
			ProxyActionObj obj = null;
			obj = (ProxyActionObj)configDB.getProxyActionDB().getEntry(proxyName);
			if (obj != null && obj instanceof HttpProxyActionObj) 
			{
				HttpProxyActionObj httpProxyActionObj = (HttpProxyActionObj)obj;
				String defaultDenyMsg = getHttpProxyDenyMsg(proxyName);
				if(defaultDenyMsg!=null && !defaultDenyMsg.equals(httpProxyActionObj.getDenyMsg())) {
					httpProxyActionObj.setDenyMsg(defaultDenyMsg);
					// Marks the configuration changed because the deny message was altered outside
					// the ignored-event pattern used elsewhere.
					propManager.getConfigManager().setConfigChanged(true, false);
					logger.info("Updated default HTTP proxy action '"+proxyName+"' deny message.");
				}
			}
			else {
				logger.error("The HTTP proxy action '" + proxyName + "' does not exist.");
			}
		}

		// Any Throwable from this repair is logged and swallowed, so allObjects continues with the
		// remaining steps.
		try {
			// For every HTTP proxy action, add the default transfer encoding rules that are missing
			ProxyActionObj[] proxyActionList = (ProxyActionObj[]) configDB.getProxyActionDB().getAllEntries(new ProxyActionObj[0]);

			String defaultTransferEncoding[]= new String[] {"binary", "gzip", "deflate"};

			boolean needUpdateProxyConfig=false;
			if(proxyActionList!=null)
			{	  
				for(ProxyActionObj proxyActionObj:proxyActionList)
				{
					// Every action of type HTTP is cast to HttpProxyActionObj and has its response
					// transfer-encoding rules checked.
					if(proxyActionObj.getType().equals("HTTP"))
					{	
						HttpRulesCategoryObj transferEncodingRules = ((HttpProxyActionObj)proxyActionObj).getRespHdTransfEncRules();
						Set<String> namelist = new HashSet<String>();
						// Existing rule names are collected, and each missing default is appended
						// as an allow rule. For example, an action holding only gzip gets binary
						// and then deflate appended, in array order.
						IRule[] rules = transferEncodingRules.getRules();
						if (rules != null) {
							for (IRule rule : rules) {
								namelist.add(rule.getName());
							}
						}
						for(String ruleName:defaultTransferEncoding)
						{
							if (!namelist.contains(ruleName)) {
								needUpdateProxyConfig = true;
								addUnavailableTrasferEncodingRules(transferEncodingRules,ruleName);
							}
						}
					}
				}

				// The change is marked once after all actions are checked, and only if at least
				// one rule was added.
				if (needUpdateProxyConfig) {
					propManager.getConfigManager().setConfigChanged(true, false);
				}

			} else{
				logger.error("The HTTP proxy actions do not exist.");
			}

		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * In the predefined proxy action <code>HTTP-Client</code>, reverts the exception rules
	 * to the old version for a pre-11.4 configuration.
	 */
	private static void _revertProxyActionUpdates(IPropertyManager propManager)
	{	
		try
		{
			// Acts only on a predefined HTTP-Client action holding exactly three exception rules:
			// it rewrites the second rule's match value and name and removes the third. Any other
			// rule count leaves the rules unchanged, and the config is not marked changed here.
			ProxyActionObj prxActionObj = (ProxyActionObj)propManager.getProp("proxy-action", "HTTP-Client");
			if ((prxActionObj!=null)&&(prxActionObj.isPredefined()))
			{
				HttpProxyActionObj httpobj = (HttpProxyActionObj)prxActionObj;
				ArrayList rules = httpobj.getHttpProxyExceptions().getRulesList();
				if (rules!=null)
				{
					if (rules.size()==3)
					{
						//change the second rule back to old value
						GeneralRule rule = (GeneralRule)rules.get(1);					
						rule.setMatchVal("*update.microsoft.com");
						rule.setName("*update.microsoft.com");
						rules.remove(2);
						logger.info("Reverted HTTP-Client exception rules to old version for pre-11.4 configuration.");
					
					}
				}									 		
			}
		} catch (Throwable e) {
			// A failed cast or a missing rule structure is caught and logged instead of
			// propagating to the caller.
			logger.error(e.getMessage(), e);
		}
	}

	 private static void addUnavailableTrasferEncodingRules(RulesCategoryObj proxyRules, String match) {
		 	// The rule is named after its match value and exact-matches it. It allows traffic with
		 	// logging and alarms off and an alarm action name of "0", then is appended at the end
		 	// of the category.
		 	GeneralRule rule = new GeneralRule(match);
	        rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT);
	        rule.setMatchVal(match);
	        ActionSetting actionSetting = new ActionSetting();
	        actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
	        actionSetting.setLog(false);
	        actionSetting.setAlarmActionObjName("0");
	        actionSetting.setAlarm(false);
	        rule.setActionSetting(actionSetting);
	        proxyRules.addRule(rule);
	 }

	 private static String getHttpProxyDenyMsg(String proxyName)
	 {
		 // A null name returns null without touching the cache.
		 if(proxyName==null)
			 return null;

		 String msg=proxyDenyMsgMap.get(proxyName);
		 if (msg==null) {
			 InputStream input = null;
			 // Names ending in ".Standard" are looked up in the standard template and all others
			 // in untitled.xml.
			 String templateXML="template/untitled.xml";
			 if(proxyName.endsWith(".Standard")) 
				 templateXML = PROXY_ACTIONS_PREDEFINED_STANDARD;

			 try
			 {
				 input = VpmApplication.class.getResourceAsStream(templateXML);
				 // Non-validating parse of the classpath template.
				 SAXBuilder builder = new SAXBuilder(false);
				 Document doc = builder.build(input);
				 // The action name is placed inside a quoted XPath predicate, so the first
				 // deny-message element of the matching proxy-action is selected.
				 String path = "/profile/proxy-action-list/proxy-action[proxy-name=\"" + proxyName + "\"]/http/deny-message";

				 List<Element> denyMsgList = XPath.newInstance(path).selectNodes(doc);
				 // Only the first match is used; with no match, msg stays null and that null is
				 // cached.
				 if (denyMsgList != null && denyMsgList.size() > 0) {
					 Element deny = (Element)denyMsgList.get(0);
					 msg=new String(deny.getText());
				 }
				 proxyDenyMsgMap.put(proxyName, msg);
			 } catch(Exception e) {
				 logger.error("Error getting proxy action deny message for proxy action '"+proxyName +"' from the untitled.xml and proxy_defaults_standard.xml", e);
			 }
		 }
		 return msg;
	 }
	 
	 private static void proxyActionsAdd(final IPropertyManager propManager) {
			try {
		    	// The anonymous subclass supplies the callbacks importConfig uses on the standard
		    	// template. Only parseConfig, hasNewObj and addConfig do work, and a true result
		    	// from importConfig marks the config changed.
		    	if (new ImportExportConfig(null, "new predefined proxy actions") {
					@Override
					public boolean hasNewObj(Object[] objList) {
						// Counts actions whose name is either missing or held by a user-defined
						// action. A user-defined holder is renamed aside inside this check, while
						// a predefined holder of the name is not counted.
						int count=0;
						for (final ProxyActionObj newObj:(ArrayList<ProxyActionObj>)objList[0]) {
							// only check whether there is non-existing proxy action and ignore whether it is identical
							final ProxyActionObj old=(ProxyActionObj)propManager.getProp("proxy-action", newObj.getName());
							if (old!=null) {
								if (!old.isPredefined()) {
									// rename it to avoid name conflict
									String newName=NameGenerator.getSizedUniqueName("proxy-action", old.getName(),
											"", 42, propManager);
									String msg="Renaming existing user-defined proxy action '"+newObj.getName()+"' to '"+newName+"'.";
									logger.info(msg);
									ConfigUtils.renameProxyAction(old, newName, propManager);
									count++;
								}
							} else {
								count++;
							}
						}
						return count>0;
					}
					@Override
					public boolean hasExistingConfig() {
						return false;
					}
					@Override
					public String addConfig(Object[] objList) throws ImportExportConfig.ImportExportException {
						String result="nothing to add";
						// Adds only actions whose names are still absent after any renaming. It
						// returns null once something was added and "nothing to add" otherwise,
						// and a putProp result of -1 is only logged.
						for (final ProxyActionObj newObj:(ArrayList<ProxyActionObj>)objList[0]) {
							final ProxyActionObj old=(ProxyActionObj)propManager.getProp("proxy-action", newObj.getName());
							if (old==null) {
								result=null;
								if (propManager.putProp(newObj)==-1) {
									logger.error("Failed to add new predefined proxy action: "+newObj.getName());
								} else
									logger.info("Added new predefined proxy action '"+newObj.getName()+"'");
							}
						}
						return result;
					}
					@Override
					public Object[] parseConfig(Element configElt) throws ImportExportConfig.ImportExportException {
						// The parsed actions are wrapped as element 0 of the returned array, which
						// hasNewObj and addConfig cast back to an ArrayList. A null parse result
						// yields an empty list.
						ArrayList<ProxyActionObj> array=new ArrayList<ProxyActionObj>();
						final Object[] objList=new Object[] {array};
						final ProxyActionObj[] objs=Proxy.parseProxies(configElt);
						if (objs==null)
							return objList;
						for (int i=0;i<objs.length;i++) array.add(objs[i]);
						return objList;
					}
					@Override
					public Object[] getConfig() throws ImportExportConfig.ImportExportException {
						return null;
					}					
					@Override
					public void writeConfig(Element configElt, Object[] objList) throws ImportExportConfig.ImportExportException {
					}
					@Override
					public void clearConfig() throws ImportExportConfig.ImportExportException {
					}

				}.importConfig(VpmApplication.class.getResourceAsStream(PROXY_ACTIONS_PREDEFINED_STANDARD))) {
					logger.info("Added new predefined proxy actions");
					propManager.getConfigManager().setConfigChanged(true, false);
				}
			} catch (Throwable e) {
				logger.error(e.getMessage(), e);
			}
	 }

	/**
	 * @param configDB
	 */
	private static void proxyHelpers(ConfigDB configDB) {

		logger.info("Verifying/creating required proxy helpers ..."); 
		// Each of the three helpers is created only when missing, and an existing helper is not
		// modified.
		String SIGENG_HELPER= "sigeng";
		// Pre-built Helper Objs
		if ((ProxyHelperObj)configDB.getProxyHelperDB().getEntry(SIGENG_HELPER)==null) {
			SigEngPHelperObj obj=new SigEngPHelperObj(SIGENG_HELPER, "Default configuration for Signature Engine", true);
			obj.setProperty(2);
			configDB.getProxyHelperDB().addEntry(obj);
		}

		String CTSPAM_HELPER="ctspam";
		if ((ProxyHelperObj)configDB.getProxyHelperDB().getEntry(CTSPAM_HELPER)==null) {
			CtSpamPHelperObj obj=new CtSpamPHelperObj(CTSPAM_HELPER, "Pre-defined Spam Filter configuration", true);
			obj.setProperty(2);
			configDB.getProxyHelperDB().addEntry(obj);
		}

		String QUARANTINE_HELPER="QuarantineHelper";
		if ((QuarantinePHelperObj)configDB.getProxyHelperDB().getEntry(QUARANTINE_HELPER)==null) {
			QuarantinePHelperObj obj=new QuarantinePHelperObj(QUARANTINE_HELPER, "Default configuration for Quarantine Helper", true);
			obj.setProperty(2);
			configDB.getProxyHelperDB().addEntry(obj);
		}
	}

	private static void addressGroupAny(ConfigDB configDB) {
		if ((AddressGroupObj)configDB.getAddressGroupDB().getEntry("Any")==null) {
			logger.info("Creating the Any address group."); 
			AddressGroupObj obj=new AddressGroupObj("Any", "Any network address", true);
			obj.setProperty(4);
			AddressGroupMembObj m=new AddressGroupMembObj();
			m.setType("IP Network Address");
			m.setNetworkIP("0.0.0.0");
			m.setNetworkMask("0.0.0.0");
			obj.addAddressGroupMembObj(m);
			configDB.getAddressGroupDB().addEntry(obj);
		}
	}
	
	public static void wirelessInteraces(IPropertyManager propManager){
		try{
			// The interface list is read once before any additions, and each slot is checked by
			// wireless device name against that list.
			InterfaceObj[] objs= (InterfaceObj[])propManager.getPropList("interface");
			InterfaceObj obj;
			
			// Only the client interface is given the external interface property; the access-point
			// and guest interfaces keep the default.
			if (ConfigUtils.locateWirelessIfObjfromIfDevName(objs, "ath0")==null) {
				logger.info("Create interface: WG-Wireless-Client"); 
				obj=InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Client", false, 2);
				obj.setProperty(2);
				WirelessIfObj wlObj = (WirelessIfObj)obj.getItems()[0].getItemObj();
				wlObj.setIfNum(0);
				wlObj.setIfDevName(ConfigUtils.ifDevNameWirelessIf(wlObj.getIfNum()));
				wlObj.setIfProp(ConfigConst.IF_PROP_EXTERNAL);
				propManager.putProp(obj);
			}
			
			if (ConfigUtils.locateWirelessIfObjfromIfDevName(objs, "ath1")==null) {
				logger.info("Create interface: WG-Wireless-Access-Point1"); 
				obj=InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Access-Point1", false, 1);
				obj.setProperty(2);
				WirelessIfObj wlObj = (WirelessIfObj)obj.getItems()[0].getItemObj();
				wlObj.setIfNum(1);
				wlObj.setIfDevName(ConfigUtils.ifDevNameWirelessIf(wlObj.getIfNum()));
				propManager.putProp(obj);
			}
			//Add wireless Access Point #2
			if (ConfigUtils.locateWirelessIfObjfromIfDevName(objs, "ath2")==null) {
				logger.info("Create interface: WG-Wireless-Access-Point2"); 
				obj=InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Access-Point2", false, 1);
				obj.setProperty(2);
				WirelessIfObj wlObj = (WirelessIfObj)obj.getItems()[0].getItemObj();
				wlObj.setIfNum(2);
				wlObj.setIfDevName(ConfigUtils.ifDevNameWirelessIf(wlObj.getIfNum()));
				propManager.putProp(obj);
			}
			//Add Guest interface
			if(ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager)){
				if (ConfigUtils.locateWirelessIfObjfromIfDevName(objs, "ath3")==null) {
					logger.info("Create interface: WG-Wireless-Guest"); 
					obj=InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Guest", false,1);
					obj.setProperty(2);
					WirelessIfObj wlObj = (WirelessIfObj)obj.getItems()[0].getItemObj();
					wlObj.setIfNum(3);
					wlObj.setIfDevName(ConfigUtils.ifDevNameWirelessIf(wlObj.getIfNum()));
					propManager.putProp(obj);
				}
			}
			else{
				if (ConfigUtils.locateWirelessIfObjfromIfDevName(objs, "ath6")==null) {
					logger.info("Create interface: WG-Wireless-Guest"); 
					obj=InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Guest", false,1);
					obj.setProperty(2);
					WirelessIfObj wlObj = (WirelessIfObj)obj.getItems()[0].getItemObj();
					wlObj.setIfNum(6);
					wlObj.setIfDevName(ConfigUtils.ifDevNameWirelessIf(wlObj.getIfNum()));
					propManager.putProp(obj);
				}
			}
		}
		catch(Throwable e){
			// The exception is both printed and logged, and is never rethrown to the caller.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

	}
}
