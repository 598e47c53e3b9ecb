/*
 * Adds the built-in objects a loaded configuration should hold when they are missing, and migrates
 * older settings in place. allObjects is the entry point. It runs a fixed sequence of private
 * steps that each look an object up by name and create it when it is absent. Some steps first
 * rename a user object that holds a reserved name and repoint the policies that use it. Steps
 * reach the data through two views, the name-keyed IPropertyManager and the ConfigDB tables.
 * Several wrap their writes in a save, set and restore of the config manager's ignore-changed
 * flag.
 */
package com.oblato.vpm.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.VpmApplication;
import com.oblato.vpm.config.xml.Proxy;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.IntervalObj;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.mobilesecurity.DeviceGroupObj;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.ContentRulesCategoryObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.data.proxyhelper.SigEngPHelperObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.dlp.DLPUtil;
import com.oblato.vpm.ui.util.ImportExportConfig;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.NameGenerator;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * All members are static, and the class keeps no instance state; static state is limited to the
 * logger, the localized rename message and the deny-message cache.
 */
public class PreBuiltObjs {

    static Logger logger;
    /**
     * Base name of the resource bundle loaded in the static initializer; only the rename message
     * key is read from it.
     */
    final static String resourceFile = "com.oblato.vpm.config.Resource";
    /**
     * Stays null when getBundle throws; initLocalization is then skipped, and the default message
     * from resourceDefaults remains in use.
     */
    static ResourceBundle res;
    /**
     * MessageFormat pattern for the dialog shown by authServers: {0} receives the clashing
     * auth-domain name and {1} the generated replacement.
     */
    private static String radiusServerRenamedMsg;
    /**
     * Classpath resource resolved against VpmApplication's package. It holds the standard
     * predefined proxy actions and is read both for the deny messages of .Standard actions and as
     * the default import source in proxyActionsAdd.
     */
    private static final String PROXY_ACTIONS_PREDEFINED_STANDARD = "template/proxy_defaults_standard.xml";
    /**
     * Cache of template deny messages keyed by proxy action name, filled lazily by
     * getHttpProxyDenyMsg. It is created outside the try block so it exists even when localization
     * setup fails.
     */
    private final static HashMap<String, String> proxyDenyMsgMap;
    static {
        logger = Logger.getLogger(PreBuiltObjs.class);
        res = null;
        try {
            // resourceDefaults runs before the bundle is loaded, so the rename message has a
            // usable value even if getBundle or initLocalization throws; the catch only logs.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }

        proxyDenyMsgMap = new HashMap<String, String>();
    }

    /**
     * allObjects does not call this; callers invoke it separately when the proxy actions must be
     * taken back to their older form.
     */
    public static void revertProxyActionUpdates(IPropertyManager pm) {
        _revertProxyActionUpdates(pm);
    }

    /**
     * Order matters in places: proxyActions edits existing actions before proxyActionsAdd imports
     * template ones, and the DLP sensors are created before their scan limits are set. Both
     * arguments must be non-null, and pm must be a VPMPropertyManager because of the casts below.
     */
    public static void allObjects(IPropertyManager pm, ConfigDB db) {
        Assert.isTrue(pm != null);
        Assert.isTrue(db != null);

        // set to From-To
        logger.info("Setting From-To view ...");
        // The view mode is switched on every call, whatever mode the configuration was saved in.
        db.getViewMode().setViewMode("From-To");

        logger.info("Verifying all required objects ...");
        l2tpInterface(pm);
        aliases(pm);
        alarmObjs(db);
        serviceObjs(pm);
        schedules(db);
        authServers(pm, db);
        // remote users are only set up when not in template mode
        if (!((VPMPropertyManager) pm).isTemplateMode()) {
            remoteUsers(db);
        }
        proxyActions(pm, db);
        // Template proxy actions are imported only in 11.4 mode; otherwise only the in-place
        // updates made by proxyActions apply.
        if (((VPMPropertyManager) pm).is114Mode()) {
            proxyActionsAdd(pm);
        }
        proxyHelpers(db);
        addressGroupAny(db);
        // add pre-built device group objects
        defaultDeviceGrpObjs(db);
        
        // Add pre-built auth-group object: Any
        AuthGroupObj ago = (AuthGroupObj) pm.getProp("auth-group", "Any");
        // Created only if missing; an existing auth group named Any, predefined or not, is left as
        // it is.
        if (ago == null) {
            ago = new AuthGroupObj("Any", "", true);
            ago.setProperty(4);
            logger.info("Create Any auth-group");
            pm.putProp(ago);
        }

        // Also add Global application action object if it does not exist.
        final String GLOBAL_APP_ACTION_NAME = "Global";
        AppActionObj appActionObj = (AppActionObj) pm.getProp("app-action",
                                                              GLOBAL_APP_ACTION_NAME);
        // Created only if missing, with fallthrough Allow; an existing Global action keeps its own
        // fallthrough.
        if (appActionObj == null) {
            logger.info("Creating application action: " + GLOBAL_APP_ACTION_NAME);
            appActionObj = new AppActionObj(GLOBAL_APP_ACTION_NAME, "", true);
            appActionObj.setProperty(4);
            appActionObj.setFallthrough("Allow");
            // The flag is saved, set and restored around putProp so this insertion is made while
            // config-changed events are ignored. The previous value, not false, is restored, so a
            // caller that already ignores events keeps doing so.
            boolean oldState = pm.getConfigManager().getIgnoreConfigChangedEvent();
            pm.getConfigManager().setIgnoreConfigChangedEvent(true);
            pm.putProp(appActionObj);
            pm.getConfigManager().setIgnoreConfigChangedEvent(oldState);
        }

        // Also add IPS object if it does not exist.
        SystemParamsObj systemParamsObj = (SystemParamsObj) pm.getProp("system-parameters", "");
        // systemParamsObj is dereferenced directly, so system-parameters must exist under the
        // empty name; only a missing IPS object leads to a write.
        if (systemParamsObj.getIpsObj() == null) {
            logger.info("Creating 11.4 IPS.");
            systemParamsObj.setIpsObj(new IpsObj());
            boolean oldState = pm.getConfigManager().getIgnoreConfigChangedEvent();
            pm.getConfigManager().setIgnoreConfigChangedEvent(true);
            pm.putProp(systemParamsObj);
            pm.getConfigManager().setIgnoreConfigChangedEvent(oldState);
        }

        // Create predefined dlp sensors: HIPAA Audit Sensor and PCI Audit Sensor
        {
            DLPSensorObj obj1 = (DLPSensorObj) pm.getProp("dlp-sensor", "HIPAA Audit Sensor");
            DLPSensorObj obj2 = (DLPSensorObj) pm.getProp("dlp-sensor", "PCI Audit Sensor");
            // Sensors are read from the defaults only when both names are absent. If either one
            // exists, neither is recreated, so a deleted sensor stays deleted while its partner
            // remains.
            if (obj1 == null && obj2 == null) {
                logger.info("Creating built-in Data Loss Prevention sensors");
                ArrayList<DLPSensorObj> sensors = DLPUtil.readDefaultSensors();
                boolean oldState = pm.getConfigManager().getIgnoreConfigChangedEvent();
                pm.getConfigManager().setIgnoreConfigChangedEvent(true);
                for (int i = 0; i < sensors.size(); i++) {
                    pm.putProp(sensors.get(i));
                }
                pm.getConfigManager().setIgnoreConfigChangedEvent(oldState);
            }
        }

        // Set built-in dlp-sensors maximum scan file limits per model
        resetDlpFileScanLimitsOfBuiltinSensors(pm);

        // Create Service-Expired alarm object if it does not exist
        String SERVICE_EXPIRED_ALARM_NAME = "Service-Expired";
        AlarmActionObj svcAlarmObj = (AlarmActionObj) pm.getProp("alarm-action", SERVICE_EXPIRED_ALARM_NAME);
        // Created once, enabled and of type SYSTEM; an existing alarm of this name is not modified
        // here.
        if (svcAlarmObj == null) {
            boolean oldState = pm.getConfigManager().getIgnoreConfigChangedEvent();
            pm.getConfigManager().setIgnoreConfigChangedEvent(true);
            svcAlarmObj = new AlarmActionObj(SERVICE_EXPIRED_ALARM_NAME, "", true);
            svcAlarmObj.setProperty(2);
            svcAlarmObj.setEnable(true);
            svcAlarmObj.setType("SYSTEM");
            pm.putProp(svcAlarmObj);
            pm.getConfigManager().setIgnoreConfigChangedEvent(oldState);
        }

        // For every interface with a wireless part, the encryption type is recomputed from its
        // auth type through the constant map. Each run overwrites the stored type, so the map
        // decides the value.
        if (ConfigUtils.supportsWirelessInterface(pm) && !ConfigUtils.isBelowVersion126(pm)) {
            InterfaceObj[] allIntfObjs = (InterfaceObj[])pm.getPropList("interface");
            for (InterfaceObj intfObj : allIntfObjs){
                WirelessIfObj wirelessIfObj = intfObj.getWirelessIfObj();
                if (wirelessIfObj != null){
                    wirelessIfObj.setEnctype(ConfigConst.WIRELESS_AUTH_TYPE_ENCRYPTION_TYPE_MAP.get(wirelessIfObj.getAuthtype()));
                }
            }
        }

        // The remaining steps migrate older settings; each checks its own conditions and leaves
        // the configuration alone when they are not met.
        defaultP2Proposals(pm);
        removeWgVpnPortalAlias(pm);
        updateWgVpnWithSaml(pm);
        updateMobileSSLVPNRenegInt(pm);
        removePbrIfSnatToPrivateAddress(pm);//remove policy-routing action if policy has a NAT to private address
        updateTdrPolicy(pm,db);
        updateWebBlockerExceptions(pm);
        updateAlarmActionType(pm);
        updateTxPower(pm);
        updateVpnRoutes(pm);

    }

    /**
     * Whenever L2TP over IPSec is enabled, the L2TP-IPSec interface is rebuilt to hold exactly one
     * IPSec item naming the default L2TP IPSec object, and any other items are dropped on each
     * run. When the feature is off, an existing interface is left untouched.
     */
    private static void l2tpInterface(IPropertyManager pm) {
        logger.info("Verifying/creating predefined l2tp interface ...");

        if (ConfigUtils.isL2TPIpsecEnabled(pm)) {
            // add in L2TP Interface if does not exist
            InterfaceObj obj = (InterfaceObj) pm.getProp("interface", "L2TP-IPSec");
            if (obj == null) {
                obj = new InterfaceObj("L2TP-IPSec", "L2TP IPSec", true);
                obj.setProperty(2);
            }
            obj.clearAllItems();

            InterfaceObj.Item item = new InterfaceObj.Item();
            item.setType("IPSec");
            item.setItemObj(L2TPObj.getDefaultIPsecName());
            obj.addItem(item);

            boolean oldState = pm.getConfigManager().getIgnoreConfigChangedEvent();
            pm.getConfigManager().setIgnoreConfigChangedEvent(true);
            pm.putProp(obj);
            pm.getConfigManager().setIgnoreConfigChangedEvent(oldState);
        }
    }

    /**
     * At version 12.6 and above, the older predefined alias and address group are deleted and
     * replaced by their successors, while user-defined objects with the old name are left in
     * place. rebuildBuiltInAliases runs for every version afterwards.
     */
    public static void aliases(IPropertyManager pm) {
        logger.info("Verifying/creating predefined Aliases ...");
        
        if (!ConfigUtils.isBelowVersion126(pm)) {
            // remove the old predefined Office365 alias and address group
            AliasTripletObj obj = (AliasTripletObj) pm.getProp("alias", "Office365");
            if (obj != null && obj.isPredefined())
                pm.delProp(obj);
            
            AddressGroupObj grobj = (AddressGroupObj) pm.getProp("address-group", "Office365");
            if (grobj != null && grobj.isPredefined())
                pm.delProp(grobj);
            
            
            // create the predefined Microsoft365 alias
            boolean found = false;
            AliasTripletObj aliases[] = (AliasTripletObj[])pm.getPropList("alias");
            // A user alias holding the new reserved name is renamed so the predefined one can take
            // the name; a predefined alias of that name sets found and stops re-creation. The loop
            // does not break, so every match is handled.
            for (AliasTripletObj a : aliases) {
                if ("Microsoft365".equals(a.getName())){
                    if (a.isPredefined()){
                        found = true;
                    } else {
                        // need to rename user-defined alias so that Microsoft365 predefined alias can be created
                        ConfigUtils.renameUserDefinedAlias(pm, a);
                    }
                }
            }
            if (!found) {
                obj = new AliasTripletObj("alias",
                                          "Microsoft365",
                                          "All Microsoft 365 traffic",
                                          true);
                obj.setProperty(4);
                obj.addMember(new AliasTripletMember("Any", "Microsoft365", "Any"));
                pm.putProp(obj);
            }
            found = false;
            AddressGroupObj addrGroups[] = (AddressGroupObj[])pm.getPropList("address-group");
            // Unlike the alias check, any address group with this name counts, predefined or not,
            // so a user group of that name blocks creation of the predefined one.
            for (AddressGroupObj addrGroupObj : addrGroups) {
                if (addrGroupObj.getName().equals("Microsoft365")){
                    found = true;
                    break;
                }
            }
            if (!found) {
                AddressGroupObj g = AddressGroupObj.createMicrosoft365AddrGroupObj();
                pm.putProp(g);
            } 
        }
        ConfigUtils.rebuildBuiltInAliases(pm);
    }

    /**
     * routine to find out which new domains not yet included in TDR policy and add them to policy destination
     * @param destAddrs    current destination list in TDR policy
     * @param policy  The TDR policy object
     */
    private static void addDomains(WFSAddr[] destAddrs, PolicyObjUI policy) {
        // changed gathers the additions so the policy is saved once, and only when a domain was
        // missing. For example, with destinations {a, b} and list {a, b, c}, only c is added and
        // one save follows.
        boolean changed = false;

        // add the domains into action addresses
        for (String domain : ConfigConst.WG_TDR_HOST_SENSOR_FQDN_LIST) {
            WFSFQDNObj domainObj = new WFSFQDNObj(domain);
            // new domain not yet included in policy, then add it
            if (Arrays.stream(destAddrs).noneMatch(domainObj::equals)) {
                policy.addTmpToAddr(domainObj);
                logger.info("Updating \"" + policy + "\" to add destination: " + domain);
                changed = true;
            }
        }

        if (changed) {
            policy.savePolicyToDB();
        }
    }

    /**
     * routine to look up TDR policy. If it exists, make sure new domains added.
     * @param pm  The IPropertyManager object
     */
    private static void updateTdrPolicy(IPropertyManager pm, ConfigDB db) {
        // A null policy list ends the step. Otherwise every policy whose service is the
        // host-sensor service is wrapped in PolicyObjUI and topped up with the missing domains.
        ServiceIconObj[] iconObjs = (ServiceIconObj[])pm.getPropList("service-icon");
        if (iconObjs == null) {
            return;
        }

        for (ServiceIconObj iconObj : iconObjs) {
            if ("WG-TDR-Host-Sensor".equals(iconObj.getService())) {
                PolicyObjUI policy = new PolicyObjUI(pm, iconObj);
                WFSAddr[] destAddrs = policy.getTmpToAddrs();
                PreBuiltObjs.addDomains(destAddrs, policy);
            }
        }
    }

    /**
     * Ensures one DOS alarm per table row, then the blocked-port alarm and the blocked-sites
     * notification. Existing DOS alarms are not skipped: their block interval and block flag are
     * reset on every run. The other two alarms are only created when missing.
     */
    private static void alarmObjs(ConfigDB db) {
        logger.info("Verifying/creating predefined Alarms ...");

        SystemParamsObj sysParams = db.getSystemParams();
        // Each row pairs an alarm name with the event-type code stored on the alarm; the codes are
        // strings and are compared as strings below.
        final Object[][] a = new Object[][] {
            { "syn_attack_dos", "1" },
            { "udp_flood_dos", "2" },
            { "ipsec_flood_dos", "6" },
            { "ike_flood_dos", "7" },
            { "icmp_flood_dos", "3" },
            { "ping_of_death_dos", "4" },
            { "ip_source_route_dos", "5" },
            { "ddos_attack_src_dos", "8" },
            { "ddos_attack_dest_dos", "9" },
            { "port_scan_dos", "10" },
            { "ip_scan_dos", "11" },
            { "spoofing_dos", "12" },
            { "arp_spoofing_dos", "14" }
        };

        // all DoS alarms use the auto-blocked duration
        int duration = sysParams.getAutoBlockedDuration();
        for (int i = 0; i < a.length; i++) {
            String action = (String)a[i][0];
            String eventType = (String)a[i][1];
            AlarmActionObj alarm = (AlarmActionObj)db.getAlarmActDB().getEntry(action);
            if (alarm == null) {
                logger.info("create built-in alarm: " + action);
                alarm = new AlarmActionObj(action, "Built-in alarm for Policy Manager");
                alarm.setType("DOS");
                alarm.setEventType(eventType);
                db.getAlarmActDB().addEntry(alarm);
            }
            alarm.setBlkIpItvl(duration);
            // only port scan and IP scan block the source by default
            alarm.setBlkIpEnable(false);
            // For example, ip_scan_dos carries "11" and ends with blocking enabled, while
            // syn_attack_dos carries "1" and ends disabled even if it had been switched on before.
            if (eventType.equals("11") || eventType.equals("10"))
                alarm.setBlkIpEnable(true);
        }

        // The alarm name comes from the blocked-port list in the system parameters rather than a
        // constant. Its block flag and interval are copied from there only when the alarm is first
        // created.
        String blockedPortName = sysParams.getBlockedPortListObj().getAlarmObjName();
        AlarmActionObj alarm = (AlarmActionObj)db.getAlarmActDB().getEntry(blockedPortName);
        if (alarm == null) {
            logger.info("create built-in alarm: " + blockedPortName);
            alarm = new AlarmActionObj(blockedPortName, "Built-in alarm for Policy Manager");
            alarm.setType("POLICY");
            alarm.setBlkIpEnable(sysParams.getBlockedPortListObj().isBlockedPortAutoBlockSiteEnabled());
            alarm.setBlkIpItvl(sysParams.getAutoBlockedDuration());
            db.getAlarmActDB().addEntry(alarm);
        }

        // Block-Site-Notif is created as predefined
        String blockedSitesNotifAlarmObjName = "Block-Site-Notif";
        AlarmActionObj blockedSitesNotifAlarmObj = (AlarmActionObj)db.getAlarmActDB()
                                                                     .getEntry(blockedSitesNotifAlarmObjName);
        if (blockedSitesNotifAlarmObj == null) {
            logger.warn("create built-in alarm: " + blockedSitesNotifAlarmObjName);
            blockedSitesNotifAlarmObj = new AlarmActionObj(blockedSitesNotifAlarmObjName,
                                                           "Built-in alarm for Policy Manager",
                                                           true);
            blockedSitesNotifAlarmObj.setType("TRAFFIC");
            blockedSitesNotifAlarmObj.setEventType("7");
            db.getAlarmActDB().addEntry(blockedSitesNotifAlarmObj);
        }
    }

    /**
     * Checks the predefined services in a fixed order. The log-viewer service gets its own
     * reconciliation because an existing copy with two of its three ports is upgraded in place
     * instead of renamed.
     */
    private static void serviceObjs(IPropertyManager pm) {
        logger.info("Verifying/creating predefined Services ...");
        verifyGWCServiceObj(pm);
        verifyRIPngServiceObj(pm);

        ServiceObj logViewerSvc = new ServiceObj("WG-LogViewer-ReportMgr", "OblaTo Log Viewer and Report Manager", true);
        ServiceSettingObj port4121 = new ServiceSettingObj("TCP", String.valueOf(4121));
        ServiceSettingObj port4122 = new ServiceSettingObj("TCP", String.valueOf(4122));
        ServiceSettingObj port4130 = new ServiceSettingObj("TCP", String.valueOf(4130));
        logViewerSvc.addSettingObj(port4121);
        logViewerSvc.addSettingObj(port4122);
        logViewerSvc.addSettingObj(port4130);
        logViewerSvc.setProperty(2);

        // Three flags decide the outcome. An existing service with exactly ports 4121 and 4122,
        // not a proxy service, with the same idle timeout, description and property, is kept and
        // only gains port 4130. With all three ports but another description, it is deleted and
        // replaced. With any other port set, it is deleted, renamed, and the new service is added.
        ServiceObj existing = (ServiceObj) pm.getProp("service", logViewerSvc.getName());
        boolean renameExisting = true;
        boolean missingPort4130 = true;
        boolean replaceExisting = true;
        if (existing != null) {
            ServiceSettingObj[] settings = existing.getSettingObjs();
            if (settings != null) {
                List<ServiceSettingObj> settingList = Arrays.asList(settings);
                if (settingList.size() == 2 && settingList.contains(port4121) && settingList.contains(port4122)) {
                    renameExisting = false;
                } else if (settingList.size() == 3 && settingList.contains(port4121)
                        && settingList.contains(port4122) && settingList.contains(port4130)) {
                    renameExisting = false;
                    missingPort4130 = false;
                }
            }
            // A proxy service or a different idle timeout forces renaming even when the ports
            // match.
            if (existing.isProxyService() || logViewerSvc.getIdleTimeout() != existing.getIdleTimeout()) {
                renameExisting = true;
            }
            if (!renameExisting && logViewerSvc.getDescr().equals(existing.getDescr())
                    && logViewerSvc.getProperty() == existing.getProperty()) {
                replaceExisting = false;
            } else {
                // Whenever renameExisting is true, control reaches this delete. That lets
                // renameService re-add the old object under its new name without a clash.
                pm.delProp(existing);
            }
        } else {
            // With no existing service there is nothing to rename, and replaceExisting stays true,
            // so the new service is simply added.
            renameExisting = false;
        }
        // an incompatible existing service is kept under a new name
        if (renameExisting) {
            renameService(pm, existing, logViewerSvc.getName());
        }
        if (replaceExisting) {
            pm.putProp(logViewerSvc);
        } else if (missingPort4130) {
            logger.info("Updating WG-LogViewer-ReportMgr service to add port 4130.");
            existing.addSettingObj(port4130);
            pm.putProp(existing);
        }

        ServiceObj certPortal = (ServiceObj) pm.getProp("service", "WG-Cert-Portal");
        // A user-defined service holding the reserved certificate-portal name is removed and
        // re-added under a generated name, and the policies that used it are repointed. The lookup
        // below then finds nothing, and the predefined service is created.
        if (certPortal != null && !certPortal.isPredefined()) {
            pm.delProp(certPortal);
            renameService(pm, certPortal, "WG-Cert-Portal");
            logger.info("Renaming existing user-defined WG-Cert-Portal service.");
        }
        if ((ServiceObj) pm.getProp("service", "WG-Cert-Portal") == null) {
            ServiceObj certPortalSvc = new ServiceObj("WG-Cert-Portal", "OblaTo Certificate Portal", true);
            certPortalSvc.setProperty(2);
            certPortalSvc.addSettingObj(new ServiceSettingObj("TCP", "4126"));
            boolean oldState = pm.getConfigManager().getIgnoreConfigChangedEvent();
            pm.getConfigManager().setIgnoreConfigChangedEvent(true);
            pm.putProp(certPortalSvc);
            pm.getConfigManager().setIgnoreConfigChangedEvent(oldState);
            logger.info("Adding new predefined WG-Cert-Portal service.");
        }
        verifyCloudWifiServiceObj(pm);
        verifyTdrHostSensorServiceObj(pm);
        // pm is cast to VPMPropertyManager here, so this step needs that implementation.
        if (!pm.isTemplateMode() && ((VPMPropertyManager) pm).is114Mode()) {
            verifyMulticastServiceObj(pm);
        }
        ConfigUtils.updatePingService(pm);
    }

    /**
     * Give the service a unique name and point the policies using the old name to it.
     */
    private static void renameService(IPropertyManager pm, ServiceObj service, String oldName) {
        // The caller must already have deleted the service under oldName; this method only stores
        // it under the new name, and a null or empty oldName makes it do nothing. Policies naming
        // oldName are switched to the new name, so they keep pointing at this object rather than
        // at the predefined service added afterwards under oldName.
        if (oldName != null && !oldName.isEmpty()) {
            // 42 is the size argument given to the name generator; every getSizedUniqueName call
            // in this class passes the same value.
            String newName = NameGenerator.getSizedUniqueName("service", oldName, "", 42, pm);
            service.setName(newName);
            pm.putProp(service);
            for (ServiceIconObj iconObj : (ServiceIconObj[]) pm.getPropList("service-icon")) {
                if (oldName.equals(iconObj.getService())) {
                    iconObj.setService(newName);
                }
            }
        }
    }

    private static void verifyRIPngServiceObj(IPropertyManager pm) {
        ServiceObj service = new ServiceObj("RIPng", "Routing Information Protocol next generation", true);
        service.addSettingObj(new ServiceSettingObj("UDP", "521"));
        service.setProperty(2);
        verifyServiceObj(pm, service);
    }

    private static void verifyGWCServiceObj(IPropertyManager pm) {
        ServiceObj service = new ServiceObj("WG-Gateway-Wireless-Controller",
                                            "Allow the XTM device to receive data from the WAPs.", true);
        service.addSettingObj(new ServiceSettingObj("UDP", String.valueOf(2529)));
        service.setProperty(2);
        verifyServiceObj(pm, service);
    }

    /**
     * updateCloudWifiServices first removes a predefined copy that differs, so verifyServiceObj
     * then adds the new definition outright. A differing user-defined copy survives that step and
     * is renamed by verifyServiceObj instead.
     */
    private static void verifyCloudWifiServiceObj(IPropertyManager pm) {
        ServiceObj service = new ServiceObj("WG-Cloud-Managed-WiFi",
                                            "The OblaTo Wi-Fi Cloud policy enables OblaTo AP devices to communicate with Wi-Fi Cloud servers.",
                                            true);
        service.addSettingObj(new ServiceSettingObj("TCP", String.valueOf(80)));
        service.addSettingObj(new ServiceSettingObj("TCP", String.valueOf(443)));
        service.addSettingObj(new ServiceSettingObj("UDP", String.valueOf(3851)));
        service.addSettingObj(new ServiceSettingObj("UDP", String.valueOf(3852)));
        service.setProperty(2);
        updateCloudWifiServices(pm, service);
        verifyServiceObj(pm, service);
    }

    /**
     * Remove an outdated predefined service of the same name so that it gets recreated.
     */
    private static void updateCloudWifiServices(IPropertyManager pm, ServiceObj service) {
        // Only predefined objects are deleted here. An equal one is kept as it is, and a missing
        // object needs no action.
        ServiceObj existing = (ServiceObj) pm.getProp("service", service.getName());
        if (existing != null && existing.isPredefined()) {
            if (existing.equals(service)) {
                return;
            }
            pm.delProp(existing);
        }
    }

    private static void verifyTdrHostSensorServiceObj(IPropertyManager pm) {
        ServiceObj service = new ServiceObj("WG-TDR-Host-Sensor", "OblaTo Threat Detection and Response Host Sensor",
                                            true);
        service.addSettingObj(new ServiceSettingObj("TCP", String.valueOf(443)));
        service.setProperty(2);
        verifyServiceObj(pm, service);
    }

    /**
     * Public so it can be called on its own; within this class, serviceObjs runs it only outside
     * template mode and in 11.4 mode.
     */
    public static void verifyMulticastServiceObj(IPropertyManager pm) {
        ServiceObj service = new ServiceObj("PIM", "Protocol Independent Multicast", true);
        service.addSettingObj(new ServiceSettingObj("PIM", "0"));
        service.setProperty(2);
        verifyServiceObj(pm, service);
    }

    /**
     * Add the predefined service. A different existing service of the same name is renamed first.
     */
    private static void verifyServiceObj(IPropertyManager pm, ServiceObj service) {
        ServiceObj existing = (ServiceObj) pm.getProp("service", service.getName());
        // No existing service means the expected one is added. An existing service that is not
        // equal is renamed, its policies are repointed, and the expected one is added. An equal
        // service with a different property or description is swapped for the expected one while
        // change events are ignored. Otherwise nothing is written.
        if (existing != null) {
            if (!service.equals(existing)) {
                String newName = NameGenerator.getSizedUniqueName("service", service.getName(), "", 42, pm);
                // The delete comes before setName so it removes the entry under the old name;
                // putProp then stores the object under the new one.
                pm.delProp(existing);
                existing.setName(newName);
                pm.putProp(existing);
                for (ServiceIconObj iconObj : (ServiceIconObj[]) pm.getPropList("service-icon")) {
                    if (service.getName().equals(iconObj.getService())) {
                        iconObj.setService(newName);
                    }
                }
                pm.putProp(service);
            } else if (service.getProperty() != existing.getProperty()
                    || !service.getDescr().equals(existing.getDescr())) {
                boolean oldState = pm.getConfigManager().getIgnoreConfigChangedEvent();
                pm.getConfigManager().setIgnoreConfigChangedEvent(true);
                pm.delProp(existing);
                pm.putProp(service);
                pm.getConfigManager().setIgnoreConfigChangedEvent(oldState);
            }
        } else {
            pm.putProp(service);
        }
    }

    private static void builtinServices(ConfigDB db) {
    }

    /**
     * A single interval from 00:00 to 24:00 is applied to all seven days.
     */
    public static ScheduleObj createOnSchedule() {
        // Create OnGoing Schedule
        ScheduleObj sched = PreBuiltObjs.createSchedule("Always On", new IntervalObj((short) 0,
                                                                                     (short) 0,
                                                                                     (short) 24,
                                                                                     (short) 0));
        sched.setDescr("Always on.");
        sched.setPredefined(true);
        sched.setProperty(4);
        return sched;
    }

    /**
     * Starts from 07:00 to 19:00 on every day, then empties the Vectors at index 0 and index 6,
     * leaving five days with the interval.
     */
    public static ScheduleObj createBusinessSchedule() {
        // Create Business Hours Schedule
        ScheduleObj sched = PreBuiltObjs.createSchedule("MF 0700-1900",
                                                        new IntervalObj((short) 7, (short) 0,
                                                                        (short) 19, (short) 0));
        sched.getIntervals()[0].clear(); // Sunday
        sched.getIntervals()[6].clear(); // Saturday
        sched.setDescr("M-F, 0700-1900");
        sched.setPredefined(true);
        sched.setProperty(4);
        return sched;
    }

    /**
     * Passing null leaves the schedule with no intervals. Unlike the other two factories, this one
     * marks nothing as predefined and sets no property, and schedules() does not add it.
     */
    public static ScheduleObj createOffSchedule() {
        // Create Always OFF Schedule, without any interval
        ScheduleObj sched = PreBuiltObjs.createSchedule("Always Off", null);
        sched.setDescr("Always off");
        return sched;
    }

    /**
     * With a null interval no day array is set at all. Otherwise seven one-element Vectors are
     * created, each holding the same IntervalObj reference, so changing that object would change
     * every day.
     */
    public static ScheduleObj createSchedule(String name, IntervalObj local) {
        // Create New Schedule
        ScheduleObj newobj = new ScheduleObj(name);
        // Create base interval(s) for every day of week
        // # of days in a week
        if (local != null) {
            Vector<IntervalObj>[] dows = new Vector[7];
            for (int i = 0; i < dows.length; i++) {
                dows[i] = new Vector();
                if (local != null)
                    dows[i].add(local);
            }
            newobj.setIntervals(dows);
        }
        return newobj;
    }

    /**
     * Only the always-on and business-hours schedules are ensured; existing ones with these names
     * are kept unchanged.
     */
    private static void schedules(ConfigDB db) {
        logger.info("Verifying/creating predefined Schedules ...");
        ScheduleObj sched;

        sched = (ScheduleObj)db.getScheduleDB().getEntry("Always On");
        if (sched == null) {
            sched = PreBuiltObjs.createOnSchedule();
            db.getScheduleDB().addEntry(sched);
        }
        sched = (ScheduleObj)db.getScheduleDB().getEntry("MF 0700-1900");
        if (sched == null) {
            sched = PreBuiltObjs.createBusinessSchedule();
            db.getScheduleDB().addEntry(sched);
        }
    }

    /**
     * Ensures the internal-database auth domain exists and is enabled with property 2, then
     * ensures the cloud auth domain. An existing entry with the cloud domain's name but a property
     * other than 2 is a clash. It is renamed and announced in a dialog, and its references are
     * switched to the new name before the built-in entry is created.
     */
    private static void authServers(IPropertyManager pm, ConfigDB db) {
        AuthDomainObj domain = (AuthDomainObj)db.getAuthDomainDB()
                                                .getEntry("Firebox-DB");
        if (domain == null) {
            domain = AuthDomainObj.createFireboxServer("Firebox-DB",
                                                       "Firebox Internal DB");
            db.getAuthDomainDB().addEntry(domain);
        }
        // The property is reset on every run, whether the entry was just created or already
        // existed.
        domain.setProperty(2);
        // the Firebox DB server is always enabled
        if (domain.getEnabled() == false)
            domain.setEnabled(true);

        AuthDomainObj authPointDomain = (AuthDomainObj)db.getAuthDomainDB()
                                                         .getEntry("AuthPoint");
        // A clash exists only when an entry is found and its property differs from 2; an entry
        // with property 2 is kept as the built-in one.
        boolean foundNameClash = (authPointDomain != null && authPointDomain.getProperty() != 2);
        if (foundNameClash) {
            String newName = NameGenerator.getSizedUniqueName("auth-domain",
                                                              authPointDomain.getName(),
                                                              "",
                                                              42,
                                                              pm);
            authPointDomain.setName(newName);
            String msg = MessageFormat.format(radiusServerRenamedMsg, new Object[] { "AuthPoint", newName });
            // The dialog is modal with a null parent and message type -1, Swing's PLAIN_MESSAGE,
            // so it shows no icon and blocks the calling thread until dismissed.
            JOptionPane.showMessageDialog(null, msg, ConfigConst.GENERIC_DIALOG_TITLE, -1);
            // The snapshot is taken before the store is cleared, so refilling it puts the renamed
            // object where the clashing entry was and keeps every other entry in order.
            AuthDomainObj[] authDomains = (AuthDomainObj[])db.getAuthDomainDB()
                                                             .getAllEntries(new AuthDomainObj[0]);
            // replace the old one with the same name
            db.getAuthDomainDB().clear();
            for (AuthDomainObj ado : authDomains) {
                if (ado.getName().equals("AuthPoint"))
                    db.getAuthDomainDB().addEntry(authPointDomain);
                else
                    db.getAuthDomainDB().addEntry(ado);
            }
            // Replace old name with new name in Auth group
            AuthGroupObj[] aos = (AuthGroupObj[])db.getAuthGroupDB().getAllEntries(new AuthGroupObj[0]);
            if (aos != null) {
                for (AuthGroupObj ao : aos) {
                    AuthGroupObj.Item[] items = ao.getItems();
                    for (AuthGroupObj.Item item : items) {
                        if (item.getAuthDomain().equals("AuthPoint"))
                            item.setAuthDomain(newName);
                    }
                }
            }
            // Replace old name with new name in vpn-portal
            if (db.getVpnPortalObj() != null) {
                ArrayList<String> authDomainList = db.getVpnPortalObj().getDomainList();
                int index = authDomainList.indexOf("AuthPoint");
                if (index >= 0)
                    authDomainList.set(index, newName);
            }
            // Replace old name with new name in RAS User Group
            RASUserGroupObj[] ros = (RASUserGroupObj[])db.getRASUserGroupDB()
                                                         .getAllEntries(new RASUserGroupObj[0]);
            if (ros != null) {
                for (RASUserGroupObj ro : ros) {
                    if (ro.getAuthDomain().equals("AuthPoint"))
                        ro.setAuthDomain(newName);

                    ArrayList<String> authDomainList = ro.getAuthDomainList();
                    int index = authDomainList.indexOf("AuthPoint");
                    if (index >= 0)
                        authDomainList.set(index, newName);
                }
            }
            // Replace old name with new name in L2TP
            L2TPObj[] los = (L2TPObj[])db.getL2TPDB().getAllEntries(new L2TPObj[0]);
            if (los != null) {
                for (L2TPObj lo : los) {
                    int index = lo.getPPPAuthDomainList().indexOf("AuthPoint");
                    if (index >= 0)
                        lo.getPPPAuthDomainList().set(index, newName);
                }
            }
        }
        // Reached both after a clash and when no entry exists. An entry with property 2 is left as
        // found, and this method does not re-enable it.
        if (foundNameClash || authPointDomain == null) {
            authPointDomain = AuthDomainObj.createAuthPointServer("AuthPoint",
                                                                  "OblaTo Cloud AuthPoint authentication");
            db.getAuthDomainDB().addEntry(authPointDomain);
            authPointDomain.setProperty(2);
            if (authPointDomain.getEnabled() == false)
                authPointDomain.setEnabled(true);
        }

    }

    /**
     * The PPTP object is created if missing and its user group is forced to the fixed group name.
     * The group and its address pool are created when absent, and the group is bound to that pool
     * with manual address management.
     */
    private static void remoteUsers(ConfigDB db) {
        SystemParamsObj sysParams = db.getSystemParams();
        PPTPobj pptp = sysParams.getPPTPobj();
        if (pptp == null) {
            pptp = new PPTPobj();
            sysParams.setPPTPobj(pptp);
        }

        // local user group is a fixed default one
        String localGroup = pptp.getRasUserGrp();
        if (localGroup == null || !localGroup.equals("PPTP-Users")) {
            pptp.setRasUserGrp("PPTP-Users");
        }

        RASUserGroupObj rugo = (RASUserGroupObj)db.getRASUserGroupDB()
                                                  .getEntry("PPTP-Users");
        if (rugo == null) {
            rugo = new RASUserGroupObj("PPTP-Users",
                                       "Created by Policy Manager", false);
            db.getRASUserGroupDB().addEntry(rugo);
        }

        String poolName = "PPTP-Users_pool";
        AddressGroupObj pool = (AddressGroupObj)db.getAddressGroupDB().getEntry(poolName);
        if (pool == null) {
            pool = new AddressGroupObj(poolName, "Created by Policy Manager", false);
            db.getAddressGroupDB().addEntry(pool);
        }
        // clear old pool members for disable case
        if (!pptp.getEnabled()) {
            pool.clearAllAddressGroupMembObjs();
        }

        // keep the local user group bound to its address pool
        String addrGrpName = rugo.getAddrGrpName();
        if (addrGrpName == null || !addrGrpName.equals(poolName)) {
            rugo.setAddrMgmt("Manual");
            rugo.setAddrGrpName(poolName);
        }

        // The group keeps RADIUS only when it already names RADIUS and an enabled RADIUS domain
        // exists; any other value, including null, falls back to the internal database domain. For
        // example, a group set to RADIUS whose domain is disabled is switched.
        String authDomain = rugo.getAuthDomain();
        AuthDomainObj radiusObj = (AuthDomainObj)db.getAuthDomainDB().getEntry("RADIUS");
        // if it is bound to a valid RADIUS server, then keep
        if (authDomain != null && authDomain.equals("RADIUS") && radiusObj != null
            && radiusObj.getEnabled()) {
            rugo.setAuthDomain("RADIUS");
        } else {
            rugo.setAuthDomain("Firebox-DB");
        }
    }

    /**
     * Makes three in-place updates to the existing proxy actions. It resets the four HTTP actions'
     * deny messages to their template text, adds missing transfer-encoding rules and the services
     * domain rule, and widens the SMTP greeting length limit. Failures in the second part are
     * logged, not thrown.
     */
    private static void proxyActions(IPropertyManager pm, ConfigDB db) {

        // update HTTP proxy deny message
        logger.info("Updating default HTTP proxy action deny messages...");

        String proxyActions[] = { "HTTP-Client", "HTTP-Server",
                                  "HTTP-Client.Standard", "HTTP-Server.Standard" };

        for (String name : proxyActions) {
            // A missing action or one of another type is logged and skipped, and the remaining
            // names are still processed.
            ProxyActionObj fwObj = (ProxyActionObj)db.getProxyActionDB().getEntry(name);
            if (fwObj == null || !(fwObj instanceof HttpProxyActionObj)) {
                logger.error("The HTTP proxy action '" + name + "' does not exist.");
                continue;
            }
            HttpProxyActionObj httpActObj = (HttpProxyActionObj)fwObj;

            // A null template message leaves the current message as it is. Otherwise a differing
            // message is overwritten, so edits to these four deny messages do not survive this
            // step.
            String defaultDenyMsg = getHttpProxyDenyMsg(name);
            if (defaultDenyMsg != null && !defaultDenyMsg.equals(httpActObj.getDenyMsg())) {
                httpActObj.setDenyMsg(defaultDenyMsg);
                pm.getConfigManager().setConfigChanged(true, false);
                logger.info("Updated default HTTP proxy action '" + name + "' deny message.");
            }
        }

        boolean changed;
        try {
            ProxyActionObj[] proxies = (ProxyActionObj[])db.getProxyActionDB()
                                                           .getAllEntries(new ProxyActionObj[0]);

            if (proxies != null) {
                changed = false;
                // supported transfer encodings.
                String[] supportedEncodings = { "binary", "gzip", "deflate" };

                // One pass handles three action types. The SMTP part sits after a continue, so
                // only SMTP actions reach it, and HTTP and HTTPS handling must stay above that
                // point.
                for (ProxyActionObj aprx : proxies) {
                    if (aprx.getType().equals("HTTP")) {
                        HttpRulesCategoryObj transCatObj = ((HttpProxyActionObj)aprx).getRespHdTransfEncRules();
                        @SuppressWarnings("unchecked")
                        Set<String> transEncodeRuleNames = new HashSet();
                        // Rule names are collected so each supported encoding missing by name gets
                        // a rule. For example, existing rules named gzip and compress lead to new
                        // rules for binary and deflate only.
                        IRule[] rules = transCatObj.getRules();
                        if (rules != null) {
                            for (IRule rule : rules) {
                                transEncodeRuleNames.add(rule.getName());
                            }
                        }
                        for (String s : supportedEncodings) {
                            if (!transEncodeRuleNames.contains(s)) {
                                changed = true;
                                addUnavailableTrasferEncodingRules(transCatObj, s);
                            }
                        }
                    }
                    // Pre-defined rule is added in all predefined HTTPS client proxy actions.
                    if (aprx.isPredefined()
                            && aprx.getType().equals("HTTPS")) {
                        // Only predefined HTTPS actions whose type attribute is client get the
                        // services domain rule, an allow rule with logging on; other actions are
                        // not touched.
                        String typeAttr = aprx.getTypeAttribute();
                        if ("client".equals(typeAttr)) {
                            ContentRulesCategoryObj domainNameRules = ((HttpsProxyActionObj)aprx).getDomainNameRules();

                            boolean addRule = true;
                            // Presence is decided by rule name alone, so a rule with this name but
                            // another pattern or action is left unchanged.
                            IRule[] rules = domainNameRules.getRules();
                            for (IRule rule : rules) {
                                if ("OblaTo Services".equals(rule.getName())) {
                                    addRule = false; // Already had
                                    break;
                                }
                            }
                            if (addRule) {
                                ContentRule r = new ContentRule("OblaTo Services");
                                r.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
                                r.setMatchVal("*.oblato.com");
                                r.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
                                r.setLog(true);
                                domainNameRules.addRule(r);
                                changed = true;
                            }
                        }
                    }
                    SmtpProxyActionObj smtpPrxAct = null;
                    if (aprx.getType().equals("SMTP"))
                        smtpPrxAct = (SmtpProxyActionObj)aprx;
                    else
                        continue;

                    RulesCategoryObj catObj = smtpPrxAct.getGreetingRules();
                    for (Object objRule : catObj.getRulesList()) {
                        if (!(objRule instanceof GeneralRule))
                            continue;
                        GeneralRule rule = (GeneralRule)objRule;
                        // Only a greeting rule named Maximum length whose pattern is still exactly
                        // the old one is widened. ^.{51,}$ matches any greeting of 51 or more
                        // characters, and ^.{513,}$ any of 513 or more; custom patterns are
                        // untouched.
                        if ("Maximum length".equals(rule.getName())
                            && "^.{51,}$".equals(rule.getMatchVal())) {
                            rule.setMatchVal("^.{513,}$");
                            changed = true;
                            logger.info("Updating smtp proxy action " + aprx.getName()
                                        + " to enforce max length 513 instead of 51.");
                        }
                    }

                }
                // changed collects every edit in the loop, so the config is marked changed once.
                if (changed) {
                    pm.getConfigManager().setConfigChanged(true, false);
                }
            } else {
                logger.error("There are no proxy actions in the config.");
            }
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Applies only to a predefined HTTP-Client whose exception list has exactly three rules. The
     * second rule gets back its older match value and name, and the third is removed, leaving two.
     * Any other count is left alone, so a second run changes nothing.
     */
    private static void _revertProxyActionUpdates(IPropertyManager pm) {
        try {
            // reverting changes made to pre-11.4 proxy file for HTTP-Client
            ProxyActionObj httpClient = (ProxyActionObj)pm.getProp("proxy-action",
                                                                   "HTTP-Client");
            if (httpClient != null && httpClient.isPredefined()) {
                HttpProxyActionObj httpClientObj = ((HttpProxyActionObj)httpClient);
                ArrayList<?> rules = httpClientObj.getHttpProxyExceptions().getRulesList();
                //only need to do this for expected exceptions rules
                if (rules != null && rules.size() == 3) {
                    //need to remove decodeurl & ensure exception about microsoft updates is reverted
                    GeneralRule decodeUrlRule = (GeneralRule)rules.get(1);
                    decodeUrlRule.setMatchVal("*update.microsoft.com");
                    decodeUrlRule.setName("*update.microsoft.com");
                    rules.remove(2);
                    logger.info("Reverted HTTP-Client exception rules to old version for pre-11.4 configuration.");
                }
            }
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * This method sets the DLP file scan limits of the built-in dlp-sensor: HIPAA Audit Sensor and PCI Audit
     * Sensor based on hardware model
     */
    public static void resetDlpFileScanLimitsOfBuiltinSensors(IPropertyManager pm) {
        // Nothing is done in template mode, or when system parameters are missing.
        if (((VPMPropertyManager)pm).isTemplateMode())
            return;

        SystemParamsObj so = (SystemParamsObj)pm.getProp("system-parameters", "");
        if (so != null) {
            // determine scan file limits based on ForModel system parameters attribute
            int[] scanLimits = ModelInfo.getDLPFileScanLimitsInfo(so.getForModel());

            // set HIPAA Audit Sensor limits
            DLPSensorObj dlpSensor1 = (DLPSensorObj)pm.getProp("dlp-sensor",
                                                               "HIPAA Audit Sensor");
            if (dlpSensor1 != null) {
                dlpSensor1.setScanLimitByKB(scanLimits[0]);
            }

            // set PCI Audit Sensor limits
            DLPSensorObj dlpSensor2 = (DLPSensorObj)pm.getProp("dlp-sensor",
                                                               "PCI Audit Sensor");
            if (dlpSensor2 != null) {
                dlpSensor2.setScanLimitByKB(scanLimits[0]);
            }
        }
    }

    private static void addUnavailableTrasferEncodingRules(RulesCategoryObj transCatObj, String encoding) {
        // The rule name and match value are both the encoding, so gzip yields a rule named gzip
        // that matches gzip exactly. The rule is appended to the category passed in.
        GeneralRule newRule = new GeneralRule(encoding);
        newRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT);
        newRule.setMatchVal(encoding);
        
        // allow, without log or alarm
        ActionSetting m_rDefaultAppSettings = new ActionSetting();
        m_rDefaultAppSettings.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
        m_rDefaultAppSettings.setLog(false);
        m_rDefaultAppSettings.setAlarmActionObjName("0");
        m_rDefaultAppSettings.setAlarm(false);
        
        newRule.setActionSetting(m_rDefaultAppSettings);
        transCatObj.addRule(newRule);
    }

    /**
     * Looks the message up in the cache first; otherwise it reads the message from a template and
     * caches it, and a null name gives null. Names ending in .Standard read the standard template
     * and all others the untitled one: HTTP-Server.Standard selects the standard file and
     * HTTP-Server the untitled one.
     */
    private static String getHttpProxyDenyMsg(String actionName) {
        if (null == actionName)
            return null;
        String defaultDenyMsg = proxyDenyMsgMap.get(actionName);

        if (null == defaultDenyMsg) {
            Document doc = null;

            String xmlFileToUse = null;

            // We do know that standard actions are from proxy_defaults_standard.xml,
            if (actionName.endsWith(".Standard")) {
                xmlFileToUse = PROXY_ACTIONS_PREDEFINED_STANDARD;
            } else {
                xmlFileToUse = "template/untitled.xml";
            }

            try {
                InputStream is = VpmApplication.class.getResourceAsStream(xmlFileToUse);
                SAXBuilder builder = new SAXBuilder(false);
                doc = builder.build(is);

                // get deny message per proxy action
                String xpathPrefix = "/profile/proxy-action-list/proxy-action[proxy-name=\"" + actionName
                                     + "\"]/http/deny-message";
                XPath xp = XPath.newInstance(xpathPrefix);
                List list = xp.selectNodes(doc);

                if (list != null && list.size() > 0) {
                    defaultDenyMsg = new String(((Element)list.get(0)).getText());
                }
                // A lookup that finds nothing stores null, which the next call treats as a miss,
                // so that template is read again each time. A read failure is logged, caches
                // nothing and yields null.
                proxyDenyMsgMap.put(actionName, defaultDenyMsg);
            } catch (Exception e) {
                logger.error("Error getting proxy action deny message for proxy action '" + actionName
                             + "' from the untitled.xml and proxy_defaults_standard.xml", e);
            }
        }
        return defaultDenyMsg;
    }

    public static void proxyActionsAdd(IPropertyManager pm) {
        // Imports from the standard predefined template.
        proxyActionsAdd(pm, null);
    }
    
    /**
     * Populate/Update Predefined proxy-actions from predefined template
     */
    public static void proxyActionsAdd(final IPropertyManager pm, String xmlFile) {
        try {
            boolean ret = false;
            // The anonymous ImportExportConfig supplies the callbacks for importConfig.
            // parseConfig turns the XML root into a one-element array holding the list of parsed
            // actions, hasNewObj reports whether any can be added, and addConfig stores those
            // whose names are free. The export-side callbacks write or return nothing.
            ImportExportConfig i = new ImportExportConfig(null, "new predefined proxy actions") {
                    // Counts the actions absent from the store, plus those whose name a
                    // user-defined action holds. That action is renamed on the spot, freeing the
                    // name. A predefined action of the same name counts as present and is not
                    // replaced, and any count above zero returns true.
                    public boolean hasNewObj(Object[] param) {
                        int cnt = 0;

                        ArrayList<?> newObjs = (ArrayList<?>)param[0];
                        for (Iterator<?> iter = newObjs.iterator(); iter.hasNext(); ) {
                            ProxyActionObj pobj = (ProxyActionObj)iter.next();
                            ProxyActionObj nobj = (ProxyActionObj)pm.getProp("proxy-action",
                                                                             pobj.getName());
                            if (nobj != null) {
                                if (!nobj.isPredefined()) {
                                    // conflict - rename existing user-defined object
                                    String newName = NameGenerator.getSizedUniqueName("proxy-action",
                                                                                      nobj.getName(),
                                                                                      "",
                                                                                      42,
                                                                                      pm);
                                    PreBuiltObjs.logger.info("Renaming existing user-defined proxy action '" + pobj.getName()
                                                + "' to '" + newName + "'.");
                                    ConfigUtils.renameProxyAction(nobj, newName, pm);
                                    cnt++;
                                }
                            } else
                                cnt++;
                        }
                        return cnt > 0 ? true : false;
                    }

                    public boolean hasExistingConfig() {
                        return false;
                    }

                    // Adds only actions whose name is free now, which includes names freed by
                    // hasNewObj's renames. msg becomes null once any add is attempted, so "nothing
                    // to add" comes back only when every name was taken.
                    public String addConfig(Object[] param) throws ImportExportConfig.ImportExportException {

                        String msg = "nothing to add";
                        ArrayList<?> newObjs = (ArrayList<?>)param[0];
                        for (Iterator<?> iter = newObjs.iterator(); iter.hasNext(); ) {
                            ProxyActionObj pobj = (ProxyActionObj)iter.next();
                            ProxyActionObj nobj = (ProxyActionObj)pm.getProp("proxy-action",
                                                                             pobj.getName());
                            if (nobj == null) {
                                msg = null;
                                // putProp returning -1 is treated as failure and logged, and the
                                // loop goes on with the next action.
                                int id = pm.putProp(pobj);
                                if (id == -1)
                                    PreBuiltObjs.logger.error("Failed to add new predefined proxy action: "
                                                 + pobj.getName());
                                else
                                    PreBuiltObjs.logger.info("Added new predefined proxy action '"
                                                + pobj.getName() + "'");
                            }
                        }
                        return msg;
                    }

                    public Object[] parseConfig(Element root) throws ImportExportConfig.ImportExportException {
                        // the parsed proxy actions are returned as the first element
                        ArrayList<ProxyActionObj> ao = new ArrayList<ProxyActionObj>();
                        Object[] ret = new Object[1];
                        ret[0] = ao;
                        // A null result from parseProxies yields the array holding an empty list
                        // rather than null.
                        ProxyActionObj[] a = Proxy.parseProxies(root);
                        if (a == null)
                            return ret;

                        for (int i = 0; i < a.length; i++)
                            ao.add(a[i]);
                        return ret;
                    }

                    public Object[] getConfig() throws ImportExportConfig.ImportExportException {
                        return null;
                    }

                    public void writeConfig(Element doc, Object[] param) throws ImportExportConfig.ImportExportException {
                        // we currently don't write anything to a file
                    }

                    public void clearConfig(Object[] param) throws ImportExportConfig.ImportExportException {
                    }
                };


            // A caller-supplied resource path overrides the standard template; both are resolved
            // relative to VpmApplication's package.
            if (xmlFile != null) {
                ret = i.importConfig(VpmApplication.class.getResourceAsStream(xmlFile));
            } else {
                ret = i.importConfig(VpmApplication.class.getResourceAsStream(PROXY_ACTIONS_PREDEFINED_STANDARD));
            }

            // The config is marked changed only when the import reports success; exceptions from
            // any stage are logged and swallowed.
            if (ret) {
                logger.info("Added new predefined proxy actions");
                pm.getConfigManager().setConfigChanged(true, false);
            }
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Migrates the global WebBlocker exceptions in three passes: drop one retired rule by name,
     * rewrite rules still holding an old default pattern, then remove exact duplicates.
     */
    private static void updateWebBlockerExceptions(IPropertyManager pm) {
        // update/remove some old built-in WebBlocker exceptions
        GlobalWBExceptionsObj l = (GlobalWBExceptionsObj)pm.getProp("webblocker-global-exception",
                                                                    "WG-Global-WB-Exceptions");
        if (l == null)
            return;

        ArrayList<GeneralRule> rules = l.getRules();

        // remove the Panda Security (Path Management) exception
        for (GeneralRule rule : rules) {
            // The removal from the list being iterated is followed at once by break, so the
            // iterator is not used again; only the first rule with that name is removed.
            if (rule.getName().equals("Panda Security (Path Management)")) {
                rules.remove(rule);
                pm.getConfigManager().setConfigChanged(true, false);
                break;
            }
        }

        // Each row is read as name, new match type, new value, old match type, old value. A rule
        // is rewritten when its name matches, its type is the old type and its value is the old
        // value, and it does not already hold the new type and value. Only the first rule with
        // that name and old type is examined.
        String[][] oldExceptions = ConfigUtils.getDefaultPandaGlobalWBExceptions();
        for (final String[] ex : oldExceptions) {
            for (GeneralRule r : rules) {
                if (!ex[0].equals(r.getName()))
                    continue;

                if (ex[3].equals(r.getMatchType())) {
                    if ((!ex[1].equals(r.getMatchType()) || !ex[2].equals(r.getMatchVal()))
                        && ex[4].equals(r.getMatchVal())) {
                        r.setMatchType(ex[1]);
                        r.setMatchVal(ex[2]);
                        logger.info("Updating default webblocker exception " + ex[0]
                                    + " from " + ex[4] + " to " + ex[2]);
                        pm.getConfigManager().setConfigChanged(true, false);
                    }
                    break;
                }
            }
        }

        // remove duplicate rules
        ArrayList<GeneralRule> de_duped_rules = new ArrayList<GeneralRule>();
        for (GeneralRule r : rules) {
            boolean found = false;
            for (GeneralRule r1 : de_duped_rules) {
                if (r1.equals(r)) {
                    found = true;
                    break;
                }
            }
            if (!found)
                de_duped_rules.add(r);
        }
        if (de_duped_rules.size() != rules.size()) {
            // there are duplicate exception rules, so keep the de-duplicated list
            l.setRules(de_duped_rules);
            pm.getConfigManager().setConfigChanged(true, false);
        }
    }

    /**
     * Create predefined proxy action helpers: sigeng, ctspam (content type spam) and quarantine.
     */
    private static void proxyHelpers(ConfigDB db) {
        logger.info("Verifying/creating required proxy helpers ...");

        // Each helper is created only when no entry with its name exists; existing helpers are not
        // compared or updated.
        String signature = "sigeng";
        ProxyHelperObj sighelper = (ProxyHelperObj)db.getProxyHelperDB().getEntry(signature);
        if (sighelper == null) {
            // Predefined Signature Engine Helper
            sighelper = new SigEngPHelperObj(signature, "Default configuration for Signature Engine", true);
            sighelper.setProperty(2);
            db.getProxyHelperDB().addEntry(sighelper);
        }

        // predefined spam helper
        String ctspam = "ctspam";
        ProxyHelperObj ctspamhelper = (ProxyHelperObj)db.getProxyHelperDB().getEntry(ctspam);
        if (ctspamhelper == null) {
            ctspamhelper = new CtSpamPHelperObj(ctspam, "Pre-defined Spam Filter configuration", true);
            ctspamhelper.setProperty(2);
            db.getProxyHelperDB().addEntry(ctspamhelper);
        }

        String quar = "QuarantineHelper";
        ProxyHelperObj qHelper = (ProxyHelperObj)db.getProxyHelperDB().getEntry(quar);
        if (qHelper == null) {
            // Predefined Quarantine Helper
            qHelper = new QuarantinePHelperObj(quar, "Default configuration for Quarantine Helper", true);
            qHelper.setProperty(2);
            db.getProxyHelperDB().addEntry(qHelper);
        }
    }

    /**
     * Add the predefined Any address group object
     */
    private static void addressGroupAny(ConfigDB db) {
        AddressGroupObj obj = (AddressGroupObj)db.getAddressGroupDB()
                                                 .getEntry("Any");
        if (obj == null) {
            logger.info("Creating the Any address group.");
            obj = new AddressGroupObj("Any",
                                      "Any network address",
                                      true);
            obj.setProperty(4);
            AddressGroupMembObj a = new AddressGroupMembObj();
            a.setType("IP Network Address");
            a.setNetworkIP("0.0.0.0");
            a.setNetworkMask("0.0.0.0");
            obj.addAddressGroupMembObj(a);
            db.getAddressGroupDB().addEntry(obj);
        }
    }

    /**
     * add in default WAP interfaces if Wireless Card detected
     */
    public static void wirelessInteraces(IPropertyManager pm) {
        // The chipset string for the model selects the device names: ath0, ath1 and ath2 by
        // default, and uap0, uap4 and uap5 when it equals the value checked here. Each interface
        // is created only if no existing interface already uses its device name.
        boolean isNXP = false;
        SystemParamsObj so = (SystemParamsObj)pm.getProp("system-parameters", "");
        String wifiChipset = ModelInfo.getApplianceWiFiChipset(so.getForModel());
        if (wifiChipset != null && wifiChipset.equals("NXP")) {
            isNXP = true;
        }

        try {

            // The list is read once and the interfaces created below are not added to it; this
            // does not matter here because each block looks up a different device name.
            InterfaceObj[] intfs = (InterfaceObj[])pm.getPropList("interface");
            // Create interface: WG-Wireless-Client
            {
                String clientDeviceName = "ath0";
                if (isNXP) {
                    clientDeviceName = "uap0";
                }
                InterfaceObj obj = ConfigUtils.locateWirelessIfObjfromIfDevName(intfs, clientDeviceName);
                if (obj == null) {
                    logger.info("Create interface: " + "WG-Wireless-Client");
                    InterfaceObj intf = InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Client",
                                                                             false,
                                                                             2);
                    intf.setProperty(2);
                    WirelessIfObj wo = (WirelessIfObj)intf.getItems()[0].getItemObj();
                    wo.setIfNum(0);
                    
                    wo.setIfDevName(clientDeviceName);
                    // Only the client interface is given the external property here; the
                    // access-point blocks set no interface property.
                    wo.setIfProp(ConfigConst.IF_PROP_EXTERNAL);
                    pm.putProp(intf);
                }
            }

            // Create interface: WG-Wireless-Access-Point1
            {
                String accessPointName = "ath1";
                if (isNXP) {
                    accessPointName = "uap4";
                }
                InterfaceObj obj = ConfigUtils.locateWirelessIfObjfromIfDevName(intfs, accessPointName);
                if (obj == null) {
                    logger.info("Create interface: " + "WG-Wireless-Access-Point1");
                    InterfaceObj intf = InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Access-Point1",
                                                                             false,
                                                                             1);
                    intf.setProperty(2);
                    WirelessIfObj wo = (WirelessIfObj)intf.getItems()[0].getItemObj();
                    // For the default chipset the interface number follows the device suffix, 1
                    // for ath1, while the alternate chipset uses 4 for uap4; the second access
                    // point follows the same pattern with 2 and 5.
                    if (isNXP) {
                        wo.setIfNum(4);
                        
                    } else {
                        wo.setIfNum(1);
                    }

                    wo.setIfDevName(accessPointName);
                    pm.putProp(intf);
                }
            }

            // Create interface: WG-Wireless-Access-Point2
            {
                String accessPointName = "ath2";
                if (isNXP) {
                    accessPointName = "uap5";
                }
                InterfaceObj obj = ConfigUtils.locateWirelessIfObjfromIfDevName(intfs, accessPointName);
                if (obj == null) {
                    logger.info("Create interface: " + "WG-Wireless-Access-Point2");
                    InterfaceObj intf = InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Access-Point2",
                                                                             false,
                                                                             1);
                    intf.setProperty(2);
                    WirelessIfObj wo = (WirelessIfObj)intf.getItems()[0].getItemObj();
                    if (isNXP) {
                        wo.setIfNum(5);
                    } else{
                        wo.setIfNum(2);
                    }
                    wo.setIfDevName(accessPointName);
                    pm.putProp(intf);
                }
            }

            // When 11.9 access points are supported, a third access point on interface 3 is
            // created, only for the default chipset. Otherwise a guest interface on number 6 is
            // created. In both cases the device name comes from the interface number through
            // ifDevNameWirelessIf.
            if (ConfigUtils.isSupportWirelessAccessPointVersion11_9(pm)) {
                // Create interface: WG-Wireless-Access-Point3
                {
                    if (!isNXP) {
                        InterfaceObj obj = ConfigUtils.locateWirelessIfObjfromIfDevName(intfs, "ath3");
                        if (obj == null) {
                            logger.info("Create interface: " + "WG-Wireless-Access-Point3");
                            InterfaceObj intf = InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Access-Point3",
                                                                                     false,
                                                                                     1);
                            intf.setProperty(2);
                            WirelessIfObj wo = (WirelessIfObj)intf.getItems()[0].getItemObj();
                            wo.setIfNum(3);
                            wo.setIfDevName(ConfigUtils.ifDevNameWirelessIf(wo.getIfNum()));
                            pm.putProp(intf);
                        }
                    }
                }
            } else {
                // Create interface: WG-Wireless-Guest
                {
                    InterfaceObj obj = ConfigUtils.locateWirelessIfObjfromIfDevName(intfs, "ath6");
                    if (obj == null) {
                        logger.info("Create interface: " + "WG-Wireless-Guest");
                        InterfaceObj intf = InterfaceObj.newWirelessInterfaceObj("WG-Wireless-Guest",
                                                                                 false,
                                                                                 1);
                        intf.setProperty(2);
                        WirelessIfObj wo = (WirelessIfObj)intf.getItems()[0].getItemObj();
                        wo.setIfNum(6);
                        wo.setIfDevName(ConfigUtils.ifDevNameWirelessIf(wo.getIfNum()));
                        pm.putProp(intf);
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure is printed and logged, and the interfaces created before it remain
            // stored.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Add predefined device group objects
     */
    public static void defaultDeviceGrpObjs(ConfigDB db) {
        // Four device groups are ensured by name. The first three get property 4 and Approved gets
        // property 2, and existing groups are not altered.
        DeviceGroupObj devGrp = (DeviceGroupObj)db.getDeviceGroupDB()
                                                  .getEntry("Any-Mobile");
        if (devGrp == null) {
            devGrp = new DeviceGroupObj("Any-Mobile", "", true);
            devGrp.setProperty(4);
            db.getDeviceGroupDB().addEntry(devGrp);
        }
        devGrp = (DeviceGroupObj)db.getDeviceGroupDB().getEntry("Any-iOS");
        if (devGrp == null) {
            devGrp = new DeviceGroupObj("Any-iOS", "", true);
            devGrp.setProperty(4);
            db.getDeviceGroupDB().addEntry(devGrp);
        }
        devGrp = (DeviceGroupObj)db.getDeviceGroupDB()
                                   .getEntry("Any-Android");
        if (devGrp == null) {
            devGrp = new DeviceGroupObj("Any-Android", "", true);
            devGrp.setProperty(4);
            db.getDeviceGroupDB().addEntry(devGrp);
        }
        // create Approved device group object if necessary
        devGrp = (DeviceGroupObj)db.getDeviceGroupDB().getEntry("Approved");
        if (devGrp == null) {
            devGrp = new DeviceGroupObj("Approved", "", true);
            devGrp.setProperty(2);
            db.getDeviceGroupDB().addEntry(devGrp);
        }
    }

    /**
     * Create the WG-Mobile-Security alias if it does not exist.
     */
    public static void defaultMobileSecurityEnforceInftAlias(IPropertyManager pm) {
        // Adds an alias with property 16 and two members that pair Any-Trusted and Any-Optional
        // with Any-Mobile. An existing alias of this name is kept unchanged, and exceptions are
        // printed and logged.
        AliasTripletObj aobj = (AliasTripletObj)pm.getProp("alias",
                                                           "WG-Mobile-Security");
        try {
            if (aobj == null) {
                aobj = new AliasTripletObj("WG-Mobile-Security");
                aobj.setProperty(16);
                aobj.addMember(new AliasTripletMember("Any",
                                                      "Any",
                                                      "Any-Trusted",
                                                      "Any-Mobile"));
                aobj.addMember(new AliasTripletMember("Any",
                                                      "Any",
                                                      "Any-Optional",
                                                      "Any-Mobile"));
                pm.putProp(aobj);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Add pre-defined postive exception list
     */
    public static void defaultMobileSecurityExceptionsAlias(IPropertyManager pm) {
        AliasTripletObj aobj = (AliasTripletObj)pm.getProp("alias",
                                                           "WG-Exception-List");

        // Two wildcard domain patterns are converted to alias members through WFSAddrUtils. A
        // result that is null or not an AliasTripletMember is dropped, so the alias can be stored
        // with fewer than two members. An exception leaves the alias unstored.
        try {
            // Add alias - WG-Exception-List
            if (aobj == null) {
                aobj = new AliasTripletObj("WG-Exception-List");
                aobj.setProperty(16);

                WFSAddr addr = WFSAddrFactory.createWFSAddrIpStr("*.kaspersky.com");
                Object obj = WFSAddrUtils.toAliasTripletMember(pm,
                                                               aobj.getName(),
                                                               addr,
                                                               null,
                                                               ".alm");
                if (obj != null && obj instanceof AliasTripletMember) {
                    aobj.addMember((AliasTripletMember)obj);
                }

                addr = WFSAddrFactory.createWFSAddrIpStr("*.kaspersky-labs.com");
                obj = WFSAddrUtils.toAliasTripletMember(pm,
                                                        aobj.getName(),
                                                        addr,
                                                        null,
                                                        ".alm");
                if (obj != null && obj instanceof AliasTripletMember) {
                    aobj.addMember((AliasTripletMember)obj);
                }

                pm.putProp(aobj);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    // Default phase 2 proposals
    private static void defaultP2Proposals(IPropertyManager pm) {
        // Default phase 2 proposals are added only outside template mode and in 11.4 mode, and the
        // two later sets also need SHA2 support.
        if (!pm.isTemplateMode() && ((VPMPropertyManager)pm).is114Mode()) {
            IPSecProposalObj.addDefaultProposals(pm);
            // SHA2 proposals only where supported
            if (ConfigUtils.supportsSHA2(pm)) {
                IPSecProposalObj.addDefaultProposals12_0(pm);
                IPSecProposalObj.addDefaultProposals12_2(pm);
            }
        }
    }

    /*
     * Check for IKEv2 Shared Settings and update if necessary.
     */
    private static void updateIkev2SharedSettings(IPropertyManager pm) {
        if (!ConfigUtils.supportsSHA2(pm)) return;

        IKEActionObj ioj = (IKEActionObj)pm.getProp("ike-action", "ike2_shared_action");
        if (ioj != null) {
            IKEActionObj.IKETransform[] ikeTransforms = ioj.getIKETransforms();
            if (ikeTransforms != null && ikeTransforms.length < 8
                && !Arrays.stream(ikeTransforms)
                          .anyMatch(IKEActionObj.DEFAULT_IKEV2_TRANSFORM_SHA2::algosEquals)) {
                ioj.addIKETransform(0, IKEActionObj.DEFAULT_IKEV2_TRANSFORM_SHA2);
                pm.putProp(ioj);
            }
        }
    }

    /**
     * Replace the WG-VPN-Portal alias in the OblaTo SSLVPN policy by its members, and remove the alias when it
     * is no longer used.
     */
    private static void removeWgVpnPortalAlias(IPropertyManager pm) {
        AliasTripletObj obj = (AliasTripletObj) pm.getProp("alias", "WG-VPN-Portal");
        ServiceIconObj iconObj = (ServiceIconObj) pm.getProp("service-icon",
                                                             "OblaTo SSLVPN");
        // Nothing happens when the alias is absent or SSL VPN is disabled.
        if (obj == null || ConfigUtils.isSslVpnDisabled(pm)) {
            return;
        }

        if (iconObj != null) {
            PolicyObjUI policyObjUI = new PolicyObjUI(pm, iconObj);
            // The first source address that is this alias is replaced by one alias-name address
            // per member, each built from the member's toString. The loop stops after that single
            // replacement and save.
            for (WFSAddr addr : policyObjUI.getTmpFromAddrs()) {
                if (addr instanceof WFSAddrAliasName && "WG-VPN-Portal".equals(((WFSAddrAliasName) addr).getValue())) {
                    for (Object member : obj.getMembers()) {
                        policyObjUI.addTmpFromAddr(new WFSAddrAliasName(member.toString()));
                    }
                    policyObjUI.removeTmpFromAddr(addr);
                    policyObjUI.savePolicyToDB();
                    logger.info("Updating \"OblaTo SSLVPN\" policy to replace WG-VPN-Portal alias");
                    break;
                }

            }
        }

        // Deletion depends only on isAliasUsed, so it also happens when the policy was not found,
        // as long as nothing uses the alias.
        if (!ObjectUtils.isAliasUsed(pm, obj.getName())) {
            logger.info("Removing WG-VPN-Portal alias");
            pm.delProp(obj);
        }
    }

    /**
     * Allow Any-Trusted and Any-Optional to access the OblaTo SSLVPN policy when the SAML domain is used by the
     * sslvpn portal.
     */
    public static void updateWgVpnWithSaml(IPropertyManager pm) {
        ServiceIconObj iconObj = (ServiceIconObj) pm.getProp("service-icon",
                                                             "OblaTo SSLVPN");
        if (!ConfigUtils.supportSAMLForAllFirebox(pm)) {
            return;
        }

        VpnPortalObj vpnPortalObj = (VpnPortalObj) pm.getProp("vpn-portal", "");
        AuthDomainObj samlDomainObj = ConfigUtils.getSamlAuthDomainObj(pm);
        boolean samlDomainInUse = false;
        // The SAML domain counts as in use only when both it and the portal exist and the portal's
        // domain list holds its name.
        if (null != samlDomainObj && null != vpnPortalObj) {
            for (String authDomainName : vpnPortalObj.getDomainList()) {
                if (authDomainName.equals(samlDomainObj.getName())) {
                    samlDomainInUse = true;
                    break;
                }
            }
        }

        if (iconObj != null && samlDomainInUse) {
            PolicyObjUI policyObjUI = new PolicyObjUI(pm, iconObj);
            boolean changed = false;
            boolean allowAnyTrustedAlias = false;
            boolean allowAnyOptionalAlias = false;
            // Both flags come from one scan of the source list, which stops once both names have
            // been seen. For example, sources holding only Any-Trusted lead to Any-Optional being
            // added and one save.
            for (WFSAddr addr : policyObjUI.getTmpFromAddrs()) {
                if (addr instanceof WFSAddrAliasName) {
                    if ("Any-Trusted".equals(((WFSAddrAliasName) addr).getValue())) {
                        allowAnyTrustedAlias = true;
                    } else if ("Any-Optional".equals(((WFSAddrAliasName) addr).getValue())) {
                        allowAnyOptionalAlias = true;
                    }

                    if (allowAnyTrustedAlias && allowAnyOptionalAlias) {
                        break;
                    }
                }
            }

            if (!allowAnyTrustedAlias) {
                policyObjUI.addTmpFromAddr(new WFSAddrAliasName("Any-Trusted"));
                changed = true;
            }

            if (!allowAnyOptionalAlias) {
                policyObjUI.addTmpFromAddr(new WFSAddrAliasName("Any-Optional"));
                changed = true;
            }
            if (changed) {
                policyObjUI.savePolicyToDB();
                logger.info("Updating \"OblaTo SSLVPN\" policy to allow SAML users accessing sslvpn port from internal networks");
            }
        }

    }

    /**
     * Update rengotiation interval field of the mobile SSLVPN settings to new default value.
     */
    private static void updateMobileSSLVPNRenegInt(IPropertyManager pm) {
        SslVpnObj sslObj = (SslVpnObj)pm.getProp("sslvpn", "SSL-VPN");
        if (sslObj != null) {
            // Only the exact old default of 3660 seconds (61 minutes) is raised to 28800 (8
            // hours); any other interval is left unchanged.
            if (sslObj.getRenegDataChannelItvl() == 3660) {
                logger.info("Updating Mobile SSLVPN data channel renogitation interval from 61 minutes to 8 hours");
                sslObj.setRenegDataChannelItvl(28800);
                pm.putProp(sslObj);
            }
        }
    }

    /**
     * Remove Outbound Policy Routing action if policy has an Outbound Traffic SNAT to a private IP address
     */
    private static void removePbrIfSnatToPrivateAddress(IPropertyManager pm) {
        ServiceIconObj[] serviceIconObjs = (ServiceIconObj[]) pm.getPropList("service-icon");
        // Policies without a routing action or without NAT are skipped, as are those whose routing
        // has any gateway device name starting with bvpn.
        for (ServiceIconObj serviceIconObj : serviceIconObjs) {
            String policyRouting = serviceIconObj.getPolicyRouting();
            if (policyRouting == null || "".equals(policyRouting))
                continue;
            
            String policyNAT = serviceIconObj.getPolicyNAT();
            if (policyNAT == null || "".equals(policyNAT))
                continue;
            
            PolicyRoutingObj policyRoutingObj = (PolicyRoutingObj) pm.getProp("policy-routing", policyRouting);
            PolicyRoutingObj.GatewayInfo[] gatewayInfos = policyRoutingObj.getGatewayInfos();

            boolean hasBvpnGateway = false;

            //Bvpn interface can't have SNAT
            for (PolicyRoutingObj.GatewayInfo gatewayInfo : gatewayInfos) {
                String ifDevname = gatewayInfo.getIfDevName();
                if (ifDevname != null && ifDevname.startsWith("bvpn")) {
                    hasBvpnGateway = true;
                    break;
                }
            }
            
            if (hasBvpnGateway)
                continue;

            // A NAT name that resolves to no load-balance object is logged, and the policy is
            // skipped.
            NATLoadBalObj natObj = (NATLoadBalObj) pm.getProp("nat", policyNAT);
            if (natObj == null) {
                //Missing Load Balance Object
                logger.warn("Missing Load Balance Object: " + policyNAT + " for Policy: " + serviceIconObj);
                continue;
            }
            
            NATLBBaseMapObj[] natlbBaseMapObjs = natObj.getItems();
            for (NATLBBaseMapObj natlbBaseMapObj : natlbBaseMapObjs) {
                // Only port-forward maps are checked. A missing or empty address group is logged
                // and that map skipped. The first member with a private IPv4 host address clears
                // the policy's routing action and deletes the routing object once no other policy
                // uses it. A member whose
                // address fails to parse is logged, and the next one is tried.
                if (natlbBaseMapObj instanceof NATPortForwMapObj) {
                    AddressGroupObj addressGroupObj = (AddressGroupObj) pm.getProp("address-group", ((NATPortForwMapObj) natlbBaseMapObj).getToAddressObjName());
                    if (addressGroupObj == null) {
                        //Missing Address Group
                        logger.warn("Missing Address Group: " + policyNAT + " for Policy: " + serviceIconObj);
                        continue;
                    }
                    
                    AddressGroupMembObj[] addressGroupMembObjs = addressGroupObj.getAddressGroupMembObjs();
                    if (addressGroupMembObjs == null || addressGroupMembObjs.length == 0) {
                        //Address Group Empty
                        logger.warn("Address Group Empty: " + policyNAT + " for Policy: " + serviceIconObj);
                        continue;
                    }

                    boolean isAddressPrivate = false;

                    for (AddressGroupMembObj addressGroupMembObj : addressGroupMembObjs) {
                        String hostIP = addressGroupMembObj.getHostIP();
                        try {
                            isAddressPrivate = IpHelper.isHostIpInPrivateIpV4Range(hostIP);
                            if (isAddressPrivate) {
                                break;
                            }
                        } catch (IpHelperException e) {
                            logger.error("Exception");
                            e.printStackTrace();
                        }
                    }
                    
                    if (isAddressPrivate) {
                        // The routing action is cleared on this policy first, so the scan that
                        // follows counts only other policies; the routing object is deleted when
                        // none of them names it.
                        serviceIconObj.setPolicyRouting("");
                        boolean stillUsed = false;
                        for (ServiceIconObj otherIconObj : serviceIconObjs) {
                            if (policyRouting.equals(otherIconObj.getPolicyRouting())) {
                                stillUsed = true;
                                break;
                            }
                        }
                        if (!stillUsed)
                            pm.delProp(policyRoutingObj);
                        logger.warn("Removing PBR action on policy: " + serviceIconObj + " because it has SNAT to a private IP.");
                    }
                }
            }
        }
    }

    /**
     * Replace Popup Window alarm action with Email
     */
    private static void updateAlarmActionType(IPropertyManager pm) {
        AlarmActionObj[] alarmActionObjs = (AlarmActionObj[]) pm.getPropList("alarm-action");
        if (alarmActionObjs == null) 
            return;
        
        // Every alarm whose remote action type is Popup Window is switched to Email in place;
        // other values are kept.
        for (AlarmActionObj alarmActionObj : alarmActionObjs) {
            if (alarmActionObj.getRmtActionType().equals("Popup Window")) {
                alarmActionObj.setRmtActionType("Email");
            }
        }
    }
    
    /**
     * If txpower is non-zero and less than 6 set it to 6.
     */
    private static void updateTxPower(IPropertyManager pm) {
        SystemParamsObj systemParamsObj = (SystemParamsObj) pm.getProp("system-parameters", "wireless-radio");
        if (systemParamsObj == null) 
            return;
        
        WirelessRadioSettingsObj wirelessRadioSettingsObj = systemParamsObj.getRadioSettingsObj();
        // Only values above 0 and below 6 are raised; null, zero, negative values and values of 6
        // or more return early. For example, 3 becomes 6, while 0 stays 0.
        if (wirelessRadioSettingsObj == null || wirelessRadioSettingsObj.getTXPower() == null ||
            wirelessRadioSettingsObj.getTXPower() <= 0 || wirelessRadioSettingsObj.getTXPower() >= 6) 
            return;
        
        wirelessRadioSettingsObj.setTXPower(6);
    }

    /**
     * check all the IPv6 VPN routes in configuration and rename them if their names are not prefixed with vpn-route6
     */
    private static void updateVpnRoutes(IPropertyManager pm) {
        VpnRouteObj[] vpnRouteObj = (VpnRouteObj[]) pm.getPropList("vpn-route-entry");
        if (vpnRouteObj == null) {
            return;
        }

        // existing IPv6 vpn routes in configuration
        List vpnRoute6Objs = Arrays.stream(vpnRouteObj)
                                   .filter(routeObj ->  VpnRouteObj.VpnRouteType.getRouteType(routeObj)
                                                        .equals(VpnRouteObj.VpnRouteType.VPNROUTEIPV6))
                                   .toList();


        // ignore config changed events for init
        boolean oldState = pm.getConfigManager().getIgnoreConfigChangedEvent();
        pm.getConfigManager().setIgnoreConfigChangedEvent(true);

        for (VpnRouteObj routeObj : vpnRouteObj) {
            if (routeObj == null || !VpnRouteObj.VpnRouteType.getRouteType(routeObj)
                                            .equals(VpnRouteObj.VpnRouteType.VPNROUTEIPV6))
            {
                continue;
            }

            // The part before the first dot is compared with the base, so vpn-route6.3 is left
            // alone while myroute6 or vpn-route6x.1 is renamed. A renamed route is removed under
            // its old name and stored under the new one, with change events ignored.
            String vpnRouteName = routeObj.getName().split("\\.")[0];
            if (!vpnRouteName.equals("vpn-route6")) {
                pm.delProp(routeObj);
                routeObj.setName(NameGenerator.getUniqueName("vpn-route6", vpnRoute6Objs));
                pm.putProp(routeObj);
            }
        }

        // restore the prev config state back.
        pm.getConfigManager().setIgnoreConfigChangedEvent(oldState);
    }
    
    private static void initLocalization() {
    // Replaces the default from resourceDefaults only when the bundle yields a non-null message
    // for the key; failures are printed and logged, and the default is kept.
    try {
            String key = "PreBBuiltObjs.msg.radiusServerRenamedMsg";
            String message = LocalizeUtils.getResStr(PreBuiltObjs.res, key);

            if (message != null) 
                radiusServerRenamedMsg = message;
            
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    private static void resourceDefaults() {
        // Fallback message set first in the static initializer. It is an HTML string, so the Swing
        // dialog in authServers renders it as HTML.
        radiusServerRenamedMsg = "<html>RADIUS server named {0} will be renamed to {1}.</html>";
    }

}
