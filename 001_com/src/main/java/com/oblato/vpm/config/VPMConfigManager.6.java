package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.config.xml.Account;
import com.oblato.vpm.config.xml.AddrGroup;
import com.oblato.vpm.config.xml.AlarmAction;
import com.oblato.vpm.config.xml.AliasTriplet;
import com.oblato.vpm.config.xml.AppAction;
import com.oblato.vpm.config.xml.AppBlockerProfile;
import com.oblato.vpm.config.xml.AuthDomain;
import com.oblato.vpm.config.xml.AuthGroup;
import com.oblato.vpm.config.xml.DLPCustomRules;
import com.oblato.vpm.config.xml.DLPSensors;
import com.oblato.vpm.config.xml.FireboxGroup;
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
import com.oblato.vpm.config.xml.Service;
import com.oblato.vpm.config.xml.SignatureUpdate;
import com.oblato.vpm.config.xml.SystemParam;
import com.oblato.vpm.config.xml.TrafficMgmt;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.FireboxGroupObj;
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
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPGlobalObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaConfObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class VPMConfigManager extends DefaultConfigManager {
    static Logger logger = Logger.getLogger(VPMConfigManager.class);
    private static String savingFireboxUsersMsg;
    private static String savingSystemParametersMsg;
    private static String savingAddressGroupsMsg;
    private static String savingServicesMsg;
    private static String savingTrafficManagementMsg;
    private static String savingNATMsg;
    private static String savingSchedulesMsg;
    private static String savingFirewallRulesMsg;
    private static String savingProxiesMsg;
    private static String savingAuthenticationGroupsMsg;
    private static String savingAuthenticationServersMsg;
    private static String savingLoggingNotificationsMsg;
    private static String savingAppBlockersMsg;
    private static String savingAliasesMsg;
    private static String savingAppActionsMsg;
    private static String savingDLPSensorsMsg;
    private static String savingDLPCustomRulesMsg;
    private static String savingPolicyTagsMsg;
    private static String savingPolicyFiltersMsg;
    private static String savingQuotaRulesMsg;
    private static String savingQuotaActionsMsg;
    private static String savingInheritanceSettingsMsg;

    /**
     * Appends one element per config section to the root in a fixed order, starting with version.
     * Template events report status and progress as it goes. Any Throwable is logged and
     * swallowed, so after a failure the caller gets a document holding only the sections written
     * before it, and no exception.
     */
    void populateDocumentTemplate(Document doc, ConfigDB configDB, boolean isRealTemplate, boolean computeObjGuid) {
        logger.debug("in populateDocumentTemplate()");
        // Serializes writers that lock the same root element. It only guards against code that
        // also synchronizes on doc.getRootElement().
        synchronized (doc.getRootElement()) {
            try {
                // is114Mode() can return null until determine114Mode has set it. Unboxing a null
                // here throws NullPointerException before any section is written, and the catch
                // below swallows it.
                boolean is114Mode = ((VPMPropertyManager) propMgr).is114Mode();
                // version
                Element versionElem = new Element("version");
                // The version comes from the config header's for-version when a header exists.
                // Otherwise the template mode's base version is used.
                ConfigHeaderObj confObj = ((ConfigHeaderObj) propMgr.getProp(ConfigHeaderObj.TAG, ""));
                if (confObj != null) versionElem.setText(confObj.getForVersion());
                else versionElem.setText(((VPMPropertyManager) propMgr).getTemplateMode().getBaseVersion());
                doc.getRootElement().addContent(versionElem);

                // Firebox Users
                AccountObj[] accounts = (AccountObj[]) configDB.getAccountDB().getAllEntries(new AccountObj[]{});
                ArrayList accountList = new ArrayList();
                // Non-template saves keep every account. Real templates drop the accounts named
                // "admin" and "status" in any letter case, so those two never appear in a real
                // template.
                if (!isRealTemplate) {
                    accountList = new ArrayList(Arrays.asList(accounts));
                } else {
                    for (int i = 0; i < accounts.length; i++) {
                        if (!accounts[i].getName().equalsIgnoreCase("admin") &&
                                !accounts[i].getName().equalsIgnoreCase("status")) {
                            accountList.add(accounts[i]);
                        }
                    }
                }

                // Each section first posts its status message, then a progress tick with a null
                // payload, and only then writes its XML.
                propMgr.notifyUIEvent(this, "template.save.status", savingFireboxUsersMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                Account.xmlAccounts(doc.getRootElement(),
                        (AccountObj[]) accountList.toArray(new AccountObj[]{}),
                        computeObjGuid);
                // System Parameters
                propMgr.notifyUIEvent(this, "template.save.status", savingSystemParametersMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                HashMap<String, Integer> hashMap = configDB.getInheritanceSettings().getSettings(InheritanceSettingsObj.Type.OTHER);
                SystemParamsObj systemParams = configDB.getSystemParams();
                // A missing "dlp" key unboxes a null Integer and throws. A nonzero setting with no
                // DLP object yet gets a default DLPGlobalObj, so the system parameters written
                // below always carry one.
                if (hashMap.get("dlp") != 0 && systemParams.getDlpObj() == null) {
                    DLPGlobalObj dlpGlobalObj = new DLPGlobalObj();
                    systemParams.setDlpObj(dlpGlobalObj);
                }
                // Same rule for "apt": a nonzero setting with no APT object creates a default
                // APTGlobalObj.
                if (hashMap.get("apt") != 0 && systemParams.getAptGlobalObj() == null) {
                    APTGlobalObj aptGlobalObj = new APTGlobalObj();
                    systemParams.setAptGlobalObj(aptGlobalObj);
                }
                // Same rule for the "Quotas settings" key, which creates a default QuotaConfObj.
                if(hashMap.get("Quotas settings") != 0 && systemParams.getQuotaConf() == null) {
                    QuotaConfObj quotaConfObj = new QuotaConfObj();
                    systemParams.setQuotaConf(quotaConfObj);
                }
                SystemParam.xmlSystemParamTemplate(doc.getRootElement(),
                        configDB.getSystemParams());
                // Address Groups
                propMgr.notifyUIEvent(this, "template.save.status", savingAddressGroupsMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                AddrGroup.xmlAddrGroups(doc.getRootElement(),
                        (AddressGroupObj[]) configDB.getAddressGroupDB().getAllEntries(
                                new AddressGroupObj[]{}));
                // Services
                propMgr.notifyUIEvent(this, "template.save.status", savingServicesMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                Service.xmlServices(doc.getRootElement(),
                        (ServiceObj[]) configDB.getServiceDB().getAllEntries(new ServiceObj[]{}));
                // NAT
                propMgr.notifyUIEvent(this, "template.save.status", savingNATMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                NATLoadBalObj[] natLBs = (NATLoadBalObj[]) configDB.getNatLoadBalDB().getAllEntries(new NATLoadBalObj[]{});
                ArrayList<NATLoadBalObj> userNatLBs = new ArrayList<>();
                // Only user-created NAT load-balance entries are written. All other entries are
                // left out of the template.
                for (int i = 0; i < natLBs.length; i++) {
                    if (natLBs[i].isUserCreatedObj()) {
                        userNatLBs.add(natLBs[i]);
                    }

                }
                NatLB.xmlNatLBs(doc.getRootElement(), userNatLBs.toArray(new NATLoadBalObj[]{}));
                // Schedules
                propMgr.notifyUIEvent(this, "template.save.status", savingSchedulesMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                Schedule.xmlSchedules(doc.getRootElement(),
                        (ScheduleObj[]) configDB.getScheduleDB().getAllEntries(new ScheduleObj[]{}));
                // Firewall Rules
                propMgr.notifyUIEvent(this, "template.save.status", savingFirewallRulesMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                PolicyObj[] policies = (PolicyObj[]) configDB.getPolicyDB().values().toArray(new PolicyObj[]{});
                // The policies come from a map's values(), whose iteration order is not fixed.
                // Sorting by the PolicyObj natural order makes the written policy order depend
                // only on compareTo.
                Arrays.sort(policies);
                Policy.xmlPolicies(doc.getRootElement(), policies);
                // Proxy Actions and Helpers
                propMgr.notifyUIEvent(this, "template.save.status", savingProxiesMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                Proxy.xmlProxies(doc.getRootElement(),
                        (ProxyActionObj[]) configDB.getProxyActionDB().getAllEntries(new ProxyActionObj[]{}),
                        true, // is template?
                        (VPMPropertyManager) propMgr);
                ProxyHelper.xmlProxyHelpers(doc.getRootElement(),
                        (ProxyHelperObj[]) configDB.getProxyHelperDB().getAllEntries(new ProxyHelperObj[]{}),
                        true); // is template?
                // Application Blocker Profiles
                propMgr.notifyUIEvent(this, "template.save.status", savingAppBlockersMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                AppBlockerProfile.xmlAppBlockerProfiles(doc.getRootElement(),
                        (AppBlockerProfileObj[]) configDB.getAppBlockerDB().getAllEntries(new AppBlockerProfileObj[]{}));
                // Alias Map
                propMgr.notifyUIEvent(this, "template.save.status", savingAliasesMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                AliasTriplet.xmlAliases(doc.getRootElement(),
                        (AliasTripletObj[]) configDB.getAliasDB().getAllEntries(new AliasTripletObj[]{}));

                // App actions are written only in 11.4 mode. The DLP and traffic management
                // sections below are gated the same way.
                if (is114Mode) {
                    // App Actions
                    propMgr.notifyUIEvent(this, "template.save.status", savingAppActionsMsg);
                    propMgr.notifyUIEvent(this, "template.save.progress", null);
                    AppAction.xmlAppActions(doc.getRootElement(),
                            (AppActionObj[]) configDB.getAppActionDB().getAllEntries(
                                    new AppActionObj[]{}));
                }
                if (is114Mode) {
                    // DLP Sensors
                    propMgr.notifyUIEvent(this, "template.save.status", savingDLPSensorsMsg);
                    propMgr.notifyUIEvent(this, "template.save.progress", null);
                    DLPSensors.xmlWriteDLPSensors(doc.getRootElement(),
                            (DLPSensorObj[]) configDB.getDLPSensorsDB().getAllEntries(
                                    new DLPSensorObj[]{}),
                            (VPMPropertyManager) propMgr, true);
                    // DLP Custom Rules
                    propMgr.notifyUIEvent(this, "template.save.status", savingDLPCustomRulesMsg);
                    propMgr.notifyUIEvent(this, "template.save.progress", null);
                    DLPCustomRules.xmlWriteDLPCustomRules(doc.getRootElement(),
                            (DLPCustomRuleObj[]) configDB.getDLPCustomRulesDB().getAllEntries(
                                    new DLPCustomRuleObj[]{}),
                            (VPMPropertyManager) propMgr, true);

                }
                if (is114Mode) {
                    // Traffic Management
                    propMgr.notifyUIEvent(this, "file.save.status", savingTrafficManagementMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    TrafficMgmt.xmlTrafficMgmts(doc.getRootElement(),
                            (TrafficMgmtObj[]) configDB.getTrafficMgmtDB().getAllEntries(
                                    new TrafficMgmtObj[]{}),
                            (VPMPropertyManager) getPropertyManager());
                }
                // Authentication Groups
                propMgr.notifyUIEvent(this, "template.save.status", savingAuthenticationGroupsMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                AuthGroup.xmlAuthGroups(doc.getRootElement(),
                        (AuthGroupObj[]) configDB.getAuthGroupDB().getAllEntries(
                                new AuthGroupObj[]{}));
                // Authentication Servers
                propMgr.notifyUIEvent(this, "template.save.status", savingAuthenticationServersMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                AuthDomain.xmlAuthDomains(doc.getRootElement(),
                        (AuthDomainObj[]) configDB.getAuthDomainDB().getAllEntries(
                                new AuthDomainObj[]{}));
                // Logging & Notification
                propMgr.notifyUIEvent(this, "template.save.status", savingLoggingNotificationsMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                AlarmAction.xmlAlarmActions(doc.getRootElement(),
                        (AlarmActionObj[]) configDB.getAlarmActDB().getAllEntries(new AlarmActionObj[]{}));
                SignatureUpdate.xmlSignatureUpdates(doc.getRootElement(),
                        (SignatureUpdateObj[]) configDB.getSignatureUpdDB().getAllEntries(new SignatureUpdateObj[]{}),
                        (VPMPropertyManager) propMgr);
                // Firebox Group
                FireboxGroup.xmlFireboxGroups(doc.getRootElement(),
                        (FireboxGroupObj[]) configDB.getFbGroupDB().getAllEntries(
                                new FireboxGroupObj[]{}));
                ServiceIconObj[] serviceIcons = (ServiceIconObj[]) configDB.getServiceIconDB().getAllEntries(new ServiceIconObj[]{});
                // The icons are sorted by their natural order before writing. The same sorted
                // array is reused later to order the inheritance settings, so this sort must stay
                // ahead of that step.
                Arrays.sort(serviceIcons);
                PolicyView.xmlServiceIcons(doc.getRootElement(), serviceIcons);

                // Policy Tags
                propMgr.notifyUIEvent(this, "template.save.status", savingPolicyTagsMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                PolicyTag.xmlPolicyTags(doc.getRootElement(),
                        (PolicyTagObj[]) configDB.getPolicyTagDB().getAllEntries(new PolicyTagObj[]{}));
                // Policy Filters
                propMgr.notifyUIEvent(this, "template.save.status", savingPolicyFiltersMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                PolicyFilter.xmlPolicyFilters(doc.getRootElement(),
                        (PolicyFilterObj[]) configDB.getPolicyFilterDB().getAllEntries(new PolicyFilterObj[]{}));

                // Current Filters
                PolicyFilter.xmlCurrentFilters(doc.getRootElement(),
                        PolicyFilterObj.getCurrFwFilterName(),
                        PolicyFilterObj.getCurrMuvpnFilterName());
                //quota rules & actions
                propMgr.notifyUIEvent(this, "file.open.progress", null);
                propMgr.notifyUIEvent(this, "file.open.status", savingQuotaRulesMsg);
                Quota.xmlQuotaRules(doc.getRootElement(),
                        (QuotaRuleObj[]) configDB.getQuotaRulesDB().getAllEntries(new QuotaRuleObj[]{}));
                propMgr.notifyUIEvent(this, "file.open.progress", null);
                propMgr.notifyUIEvent(this, "file.open.status", savingQuotaActionsMsg);
                Quota.xmlQuotaActions(doc.getRootElement(),
                        (QuotaActionObj[]) configDB.getQuotaActionsDB().getAllEntries(new QuotaActionObj[]{}));

                //Inheritance settings
                ConfigUtils.sortInheritanceSettingsPolicies(configDB.getInheritanceSettings(), serviceIcons);
                // Inheritance settings are written last. By this point their policies have been
                // reordered against the sorted service icons.
                propMgr.notifyUIEvent(this, "template.save.status", savingInheritanceSettingsMsg);
                propMgr.notifyUIEvent(this, "template.save.progress", null);
                InheritanceSettings.xmlInheritanceSettings(doc.getRootElement(),
                        configDB.getInheritanceSettings(),
                        propMgr);
            } catch (Throwable t) {
                // Catching Throwable also traps Errors. The document keeps every element already
                // appended, so it may be partly filled when this path runs.
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        }
    }

    // If the flag was previously set, nothing is changed.
    private void determine114Mode() {
        // Logs the flag both before and after the decision, so the log shows whether an earlier
        // value was kept.
        logger.info("setting 114 mode");
        logger.info("Current value: " + ((VPMPropertyManager) propMgr).is114Mode());
        if (((VPMPropertyManager) propMgr).is114Mode() == null) {
            try {
                // A for-version that compares at or above "11.4" sets the flag to true. Anything
                // lower leaves the decision to computeBroadWebflag. Without a config header,
                // getProp can return null; the NullPointerException lands in the catch below and
                // the flag stays null.
                if (CatalogReader.compareVersion(
                        ((ConfigHeaderObj) propMgr.getProp(ConfigHeaderObj.TAG, "")).getForVersion(),
                        "11.4") >= 0) {
                    ((VPMPropertyManager) propMgr).setIs114Mode(new Boolean(true));
                    // Logged only when the flag came from for-version, not when
                    // computeBroadWebflag ran.
                    logger.info("set the internal flag to true based on <for-version>.");
                } else {
                    computeBroadWebflag();
                }
            } catch (Exception e) {
                // Failures are logged and not rethrown. The flag can therefore still be null when
                // populateDocumentTemplate reads it.
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }
    }
}
