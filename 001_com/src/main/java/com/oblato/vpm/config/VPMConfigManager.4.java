package com.oblato.vpm.config;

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
import com.oblato.vpm.config.xml.metadata.ServiceIcon;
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
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.ui.util.UtilDialog;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Loads a template XML document into a ConfigDB, section by section, and reports loading progress
 * to propMgr listeners.
 */
public class VPMConfigManager extends DefaultConfigManager {
  static Logger logger = Logger.getLogger(VPMConfigManager.class);

  static private String warnDialogTitle;

  static private String loadingFireboxUsersMsg;
  static private String loadingSystemParametersMsg;
  static private String loadingAddressGroupsMsg;
  static private String loadingServicesMsg;
  static private String loadingTrafficManagementMsg;
  static private String loadingNATMsg;
  static private String loadingSchedulesMsg;
  static private String loadingFirewallRulesMsg;
  static private String loadingProxiesMsg;
  static private String loadingAuthenticationGroupsMsg;
  static private String loadingAuthenticationServersMsg;
  static private String loadingLoggingNotificationsMsg;
  static private String loadingAppBlockersMsg;
  static private String loadingAliasesMsg;
  static private String loadingAppActionMsg;
  static private String loadingDLPSensorsMsg;
  static private String loadingDLPCustomRulesMsg;
  static private String loadingPoliciesMsg;
  static private String loadingPolicyTagsMsg;
  static private String loadingPolicyFiltersMsg;
  static private String loadingInheritanceSettingsMsg;
  static private String loadingQuotaRulesMsg;
  static private String loadingQuotaActionsMsg;
  static private String invalidTemplateFileMsg;

  /**
   * Names of tags the template lacked. It is shared across instances and is read under the root
   * element's lock in genTemplateDB.
   */
  static Vector<String> missingTags;

  private ConfigDB configDB;

  /**
   * Parses a template held in a string and loads it into a new ConfigDB, then runs the mode and
   * compat checks on the result. A parse failure throws before configDB is replaced.
   */
  public void genTemplateDBFromString(String xmlString) throws Exception {
    Document doc = null;
    SAXBuilder saxBuilder = new SAXBuilder(false);
    // These three features stop the parser from resolving external general or parameter entities
    // and from fetching an external DTD, so the document is built only from the text in xmlString.
    saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    doc = saxBuilder.build(new StringReader(xmlString));

    genTemplateDB(doc);

    determine114Mode();
    determineCompatVersion();
  }

  /**
   * Rebuilds configDB from a parsed template. A null document returns at once and leaves the
   * current configDB in place. Otherwise each section is loaded in the fixed order below, and each
   * is announced with progress and status events so the UI can follow along.
   */
  public void genTemplateDB(Document doc) {
    logger.debug("in genTemplateDB()");
    if (doc == null) {
      return;
    }

    // The previous database is replaced rather than merged, so nothing from an earlier load
    // remains in configDB.
    configDB = new ConfigDB();

    // notify propMgr listeners of the start of the template 'loading' process
    propMgr.notifyUIEvent(this, "template.open.progress", null);

    // This is only a request for collection. The JVM may ignore it, and no later step depends on
    // it.
    System.gc();

    // missingTags is static and shared by every instance. It is emptied here at the start of each
    // load, so the warning at the end lists only what was added during this load.
    synchronized (doc.getRootElement()) {
      missingTags.clear();
      // The root must have a "version" child, because its text is read on the next lines.
      Element advanced = doc.getRootElement().getChild("version");

      ConfigHeaderObj version = new ConfigHeaderObj();
      version.setForVersion(advanced.getTextTrim());

      if (version != null) {
        configDB.setConfigHeader(version);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);

      propMgr.notifyUIEvent(this, "template.open.status", loadingFireboxUsersMsg);
      // These parse loops expect a non-null array, which may be empty. Only tags, filters and
      // service icons are checked for null.
      AccountObj[] accounts = Account.parseAccounts(doc.getRootElement());
      for (int i = 0; i < accounts.length; i++) {
        configDB.getAccountDB().addEntry(accounts[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingSystemParametersMsg);
      SystemParamsObj sysParams = SystemParam.parseSystemParam(doc.getRootElement());

      if (sysParams != null) {
        configDB.setSystemParams(sysParams);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingAddressGroupsMsg);
      AddressGroupObj[] addrGroups = AddrGroup.parseAddrGroups(doc.getRootElement());
      for (int i = 0; i < addrGroups.length; i++) {
        configDB.getAddressGroupDB().addEntry(addrGroups[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingServicesMsg);
      ServiceObj[] services = Service.parseServices(doc.getRootElement());
      for (int i = 0; i < services.length; i++) {
        configDB.getServiceDB().addEntry(services[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingNATMsg);
      NATLoadBalObj[] nats = NatLB.parseNatLBs(doc.getRootElement());
      for (int i = 0; i < nats.length; i++) {
        // Only NAT entries marked as user-created are stored. All other parsed entries are
        // dropped.
        if (nats[i].isUserCreatedObj()) {
          configDB.getNatLoadBalDB().addEntry(nats[i]);
        }
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingSchedulesMsg);
      ScheduleObj[] schedules = Schedule.parseSchedules(doc.getRootElement());
      for (int i = 0; i < schedules.length; i++) {
        configDB.getScheduleDB().addEntry(schedules[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingFirewallRulesMsg);
      PolicyObj[] policies = Policy.parsePolicies(doc.getRootElement());
      for (int i = 0; i < policies.length; i++) {
        // Policies are stored by name, so two policies with the same name use the same key.
        configDB.getPolicyDB().put(policies[i].getName(), policies[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingProxiesMsg);
      ProxyActionObj[] proxyActs = Proxy.parseProxies(doc.getRootElement(), true);
      for (int i = 0; i < proxyActs.length; i++) {
        configDB.getProxyActionDB().addEntry(proxyActs[i]);
      }
      ProxyHelperObj[] proxyHelpers = ProxyHelper.parseProxyHelpers(doc.getRootElement(), true);
      for (int i = 0; i < proxyHelpers.length; i++) {
        configDB.getProxyHelperDB().addEntry(proxyHelpers[i]);
      }
      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingAppBlockersMsg);
      AppBlockerProfileObj[] appBlocks = AppBlockerProfile.parseAppBlockerProfiles(propMgr, doc.getRootElement());
      for (int i = 0; i < appBlocks.length; i++) {
        configDB.getAppBlockerDB().addEntry(appBlocks[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingAliasesMsg);
      AliasTripletObj[] aliases = AliasTriplet.parseAliases(doc.getRootElement());
      for (int i = 0; i < aliases.length; i++) {
        configDB.getAliasDB().addEntry(aliases[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingAppActionMsg);
      AppActionObj[] appActs = AppAction.parseAppActions(doc.getRootElement());
      for (int i = 0; i < appActs.length; i++) {
        configDB.getAppActionDB().addEntry(appActs[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingDLPSensorsMsg);
      DLPSensorObj[] dlps = DLPSensors.xmlParseDLPSensors(doc.getRootElement(), true);
      for (int i = 0; i < dlps.length; i++) {
        configDB.getDLPSensorsDB().addEntry(dlps[i]);
      }

      propMgr.notifyUIEvent(this, "file.open.progress", null);
      propMgr.notifyUIEvent(this, "file.open.status", loadingDLPCustomRulesMsg);
      DLPCustomRuleObj[] dlpCustomRules = DLPCustomRules.xmlParseDLPCumtomRules(doc.getRootElement());
      for (int i = 0; i < dlpCustomRules.length; i++) {
        configDB.getDLPCustomRulesDB().addEntry(dlpCustomRules[i]);
        // Each custom rule also registers its content-control data with the DLPContentControlLists
        // singleton. That singleton is not part of configDB, so replacing configDB above does not
        // reset it.
        DLPContentControlLists.getInstance().addCustomRuleData(dlpCustomRules[i].getCCObj());
      }

      propMgr.notifyUIEvent(this, "file.open.progress", null);
      propMgr.notifyUIEvent(this, "file.open.status", loadingTrafficManagementMsg);
      TrafficMgmtObj[] trafficMgmts = TrafficMgmt.parseTrafficMgmts(doc.getRootElement());
      for (int i = 0; i < trafficMgmts.length; i++) {
        configDB.getTrafficMgmtDB().addEntry(trafficMgmts[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingAuthenticationGroupsMsg);
      AuthGroupObj[] authGroups = AuthGroup.parseAuthGroups(doc.getRootElement());
      for (int i = 0; i < authGroups.length; i++) {
        configDB.getAuthGroupDB().addEntry(authGroups[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingAuthenticationServersMsg);
      AuthDomainObj[] authDoms = AuthDomain.parseAuthDomains(doc.getRootElement());
      for (int i = 0; i < authDoms.length; i++) {
        configDB.getAuthDomainDB().addEntry(authDoms[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingLoggingNotificationsMsg);
      AlarmActionObj[] alarmActs = AlarmAction.parseAlarmActions(doc.getRootElement());
      for (int i = 0; i < alarmActs.length; i++) {
        configDB.getAlarmActDB().addEntry(alarmActs[i]);
      }

      SignatureUpdateObj[] signatureUpdates = SignatureUpdate.parseSignatureUpdates(doc.getRootElement());
      for (int i = 0; i < signatureUpdates.length; i++) {
        configDB.getSignatureUpdDB().addEntry(signatureUpdates[i]);
      }

      FireboxGroupObj[] fbGroups = FireboxGroup.parseFireboxGroups(doc.getRootElement());
      for (int i = 0; i < fbGroups.length; i++) {
        configDB.getFbGroupDB().addEntry(fbGroups[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingPoliciesMsg);
      // The PolicyView parser is used only when this parser returns null or an empty array.
      ServiceIconObj[] serviceIcons = ServiceIcon.parseAbsPolicies(doc.getRootElement());
      if ((serviceIcons == null) || (serviceIcons.length == 0)) {
        serviceIcons = PolicyView.parseServiceIcons(doc.getRootElement());
      }

      ArrayList<BovpnTunnelObj> bovpnTunnelList = new ArrayList<BovpnTunnelObj>();
      if (serviceIcons != null) {
        for (int i = 0; i < serviceIcons.length; i++) {
          // getType() must not be null here. Every icon except a BOVPN one is stored unchanged.
          if (!serviceIcons[i].getType().equals("BOVPN")) {
            configDB.getServiceIconDB().addEntry(serviceIcons[i]);
          } else {

            // icons without pairs take them from the saved tunnel
            if (0 == serviceIcons[i].getLocalRemotePairs().length) {
              serviceIcons[i].clearLocalRemotePairs();
              String tunnelName = serviceIcons[i].getBovpnTunnelName();
              BovpnTunnelObj saved = (BovpnTunnelObj) propMgr.getProp("bovpn-tunnel", tunnelName);
              // If no tunnel has that name, the icon is still stored, with no pairs. The continue
              // skips the add below so the icon is stored only once.
              if (null == saved) {
                // still we need to add it, but this a badly configured Icon
                configDB.getServiceIconDB().addEntry(serviceIcons[i]);
                continue;
              }
              if (!bovpnTunnelList.contains(saved)) {
                bovpnTunnelList.add(saved);
              }
              LocalRemotePairObj[] saved_pairs = saved.getLocalRemotePairs();
              for (int j = 0; j < saved_pairs.length; ++j) {
                serviceIcons[i].addLocalRemotePair(saved_pairs[j]);
              }
            }
            configDB.getServiceIconDB().addEntry(serviceIcons[i]);
          }
        }
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingPolicyTagsMsg);
      PolicyTagObj[] policyTagObjs = PolicyTag.parsePolicyTags(doc.getRootElement());
      if (policyTagObjs != null) {
        for (int i = 0; i < policyTagObjs.length; i++) {
          configDB.getPolicyTagDB().addEntry(policyTagObjs[i]);
        }
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.progress", loadingPolicyFiltersMsg);
      PolicyFilterObj[] policyFilterObjs = PolicyFilter.parsePolicyFilters(doc.getRootElement());
      if (policyFilterObjs != null) {
        for (int i = 0; i < policyFilterObjs.length; i++) {
          configDB.getPolicyFilterDB().addEntry(policyFilterObjs[i]);
        }
      }
      // The last firewall and MUVPN filter names are kept in static fields on PolicyFilterObj.
      // They apply to every instance, not only to this configDB.
      String currFilterName = PolicyFilter.parseLastFwFilter(doc.getRootElement());
      PolicyFilterObj.setCurrFwFilterName(currFilterName);
      currFilterName = PolicyFilter.parseLastMuvpnFilter(doc.getRootElement());
      PolicyFilterObj.setCurrMuvpnFilterName(currFilterName);

      propMgr.notifyUIEvent(this, "file.open.progress", null);
      propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaRulesMsg);
      QuotaRuleObj[] quotaRules = Quota.parseQuotaRules(doc.getRootElement());
      for (int i = 0; i < quotaRules.length; i++) {
        configDB.getQuotaRulesDB().addEntry(quotaRules[i]);
      }

      propMgr.notifyUIEvent(this, "file.open.progress", null);
      propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaActionsMsg);
      QuotaActionObj[] quotaActions = Quota.parseQuotaActions(doc.getRootElement());
      for (int i = 0; i < quotaActions.length; i++) {
        configDB.getQuotaActionsDB().addEntry(quotaActions[i]);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      propMgr.notifyUIEvent(this, "template.open.status", loadingInheritanceSettingsMsg);
      // configDB is new, so a null result leaves it with no inheritance settings.
      InheritanceSettingsObj inheritanceSetting = InheritanceSettings.parseInheritanceSettings(doc.getRootElement());
      if (inheritanceSetting != null) {
        configDB.setInheritanceSettings(inheritanceSetting);
      }

      propMgr.notifyUIEvent(this, "template.open.progress", null);

      propMgr.notifyUIEvent(this, "template.open.progress", null);
      // report the tags the template lacked
      if (missingTags.size() > 0) {
        // Joins the names with commas and puts "and" before the last one. For example, ["a", "b",
        // "c"] gives "a, b and c tags." and ["a"] gives "a tag.".
        String errorMsg = "";
        for (int i = 0; i < missingTags.size(); i++) {
          if (0 == i) {
            errorMsg = (String) missingTags.get(i);
          } else if (i + 1 == missingTags.size()) {
            errorMsg = errorMsg + " and " + (String) missingTags.get(i);
          } else {
            errorMsg = errorMsg + ", " + (String) missingTags.get(i);
          }
        }
        if (missingTags.size() > 1) {
          errorMsg += " tags.";
        } else {
          errorMsg += " tag.";
        }
        // The joined list is inserted into invalidTemplateFileMsg as MessageFormat argument {0}.
        // The null parent means the dialog has no owner window.
        UtilDialog.warn(null, MessageFormat.format(invalidTemplateFileMsg, errorMsg), warnDialogTitle);
      }
    }
    System.gc();
  }

	/**
	 * Chooses the template or full layout for the output document based on propMgr's mode. All
	 * four arguments are passed through unchanged.
	 */
	void populateDocument(Document doc, ConfigDB db, boolean lock_blocked_policies,
		boolean from_config_model)
	{
		if (propMgr.isTemplateMode()) {
			populateDocumentTemplate(doc, db, lock_blocked_policies, from_config_model);
		} else {
			populateDocumentFull(doc, db, lock_blocked_policies, from_config_model);
		}
	}

}
