package com.oblato.vpm.config;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmApplication;
import com.oblato.vpm.config.xml.Proxy;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.RawProperty;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.ImportExportConfig;
import com.oblato.vpm.util.NameGenerator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ConfigUtils
{
  static Logger logger = Logger.getLogger(ConfigUtils.class);

  /**
   * This is a MessageFormat pattern with three arguments: {0} the pair, {1} this tunnel, {2} the
   * other tunnel.
   */
  private static String bovpnTunnelLocalRemotePaireDuplicatedBetweenTunnelsMsg;

  /**
   * This is a MessageFormat pattern with four arguments: {0} this tunnel, {1} the other tunnel,
   * {2} this pair, {3} the other pair.
   */
  private static String bovpnTunnelLocalRemotePaireConflictedBetweenTunnelsMsg;

  /**
   * This is a MessageFormat pattern with three arguments: {0} the tunnel, {1} and {2} the two
   * conflicting pairs.
   */
  private static String bovpnTunnelLocalRemotePaireConflictedMsg;

  /**
   * The map is used as a name set, with key equal to value. The first pass collects user-defined
   * HTTPS actions. The second pass adds explicit actions and outgoing actions that point at a
   * collected name. Names added in the second pass are visible to later lookups in the same loop,
   * so array order can matter.
   */
  public static HashMap<String, String> userDefinedOfTlsCapableProxyActionsFor119Devices(IPropertyManager pm)
  {
    HashMap<String, String> tlsActions = new HashMap<>();
    ProxyActionObj[] actions = (ProxyActionObj[])pm.getPropList("proxy-action");
    for (ProxyActionObj action : actions) {
      if (!action.isPredefined() && (action instanceof HttpsProxyActionObj))
        tlsActions.put(action.getName(), action.getName());
    }
    for (ProxyActionObj action : actions)
    {
      if (action.isPredefined()) {
        continue;
      }
      if (isExplicitProxyAcion(action))
      {
        HttpProxyActionObj.ExplicitSettingObj explicitSettingObj = ((HttpProxyActionObj)action).getExplicitSettngObj();
        if (explicitSettingObj == null) {
          continue;
        }
        // If the default action already names a TLS action, the action is added without scanning
        // its rules. Otherwise one matching rule is enough.
        String defaultActionVal = explicitSettingObj.getConnPortsRules().getDefActionSetting().getActionVal();
        if ((defaultActionVal == null) || (defaultActionVal.isEmpty()) || (!tlsActions.containsKey(defaultActionVal)))
        {
          boolean userTlsActionsFound = false;
          for (IRule rule : explicitSettingObj.getConnPortsRules().getRules())
          {
            String actionVal = rule.getActionVal();
            if ((actionVal != null) && (!actionVal.isEmpty()) && (tlsActions.containsKey(actionVal)))
            {
              userTlsActionsFound = true;
              break;
            }
          }
          if (userTlsActionsFound) {
            tlsActions.put(action.getName(), action.getName());
          }
        }
        else
        {
          tlsActions.put(action.getName(), action.getName());
        }

      }
      else
      if ((action instanceof OutgoingProxyActionObj))
      {
        OutgoingProxyActionObj outgoingProxyActionObj = (OutgoingProxyActionObj)action;
        // Only the first HTTPS action is checked, so the array must have at least one element.
        String httpsAction = outgoingProxyActionObj.getHttpsProxyAction()[0];
        if ((httpsAction != null) && (!httpsAction.isEmpty()) && (tlsActions.containsKey(httpsAction))) {
          tlsActions.put(action.getName(), action.getName());
        }
      }
    }
    return tlsActions;
  }

  public static boolean isExplicitService(ServiceObj serviceObj)
  {
    if (serviceObj == null) return false;

    return "Explicit".equals(serviceObj.getProxyType());
  }

  public static boolean isExplicitProxyAcion(ProxyActionObj proxyActionObj)
  {
    if (!(proxyActionObj instanceof HttpProxyActionObj)) {
      return false;
    }

    String type = proxyActionObj.getTypeAttribute();

    return "client, EXPLICIT".equals(type);
  }

  public static boolean containExplicitPolicy(IPropertyManager pm) {
    HashMap<String, String> explicitPolicyNames = new HashMap<>();
    ServiceObj[] services = (ServiceObj[])pm.getPropList("service");
    for (ServiceObj service : services) {
      if (isExplicitService(service)) {
        explicitPolicyNames.put(service.getName(), service.getName());
      }
    }

    ServiceIconObj[] policies = (ServiceIconObj[])pm.getPropList("service-icon");
    for (ServiceIconObj policy : policies) {
      if ((policy.getService() != null) && (!policy.getService().equals("")) && (explicitPolicyNames.get(policy.getService()) != null)) {
        return true;
      }
    }
    return false;
  }

  public static boolean containPacFileDownloadPolicy(IPropertyManager pm) {
    ServiceIconObj[] policies = (ServiceIconObj[])pm.getPropList("service-icon");
    for (ServiceIconObj policy : policies)
    {
      if ((policy.getService() != null) && (!policy.getService().equals(""))) {
        if ("WG-PAC-File-Download".equals(policy.getService())) {
          return true;
        }
      }
    }
    return false;
  }

  public static void setupExplicitObjs(IPropertyManager pm) {
    try {
      if (pm.getProp("service", "Explicit-proxy") == null) {
        ServiceObj explicitService = new ServiceObj("Explicit-proxy", "Explicit Web Proxy", true);
        explicitService.setProperty(2);
        explicitService.setProxyType("Explicit");

        ServiceSettingObj settingObj = new ServiceSettingObj("TCP", "3128");
        explicitService.addSettingObj(settingObj);

        // Outside template mode, change events are suppressed so that this automatic addition does
        // not mark the config as changed. The previous setting is then restored.
        boolean originalIgnoreConfigChanged = pm.getConfigManager().getIgnoreConfigChangedEvent();

        if (!pm.isTemplateMode()) {
          pm.getConfigManager().setIgnoreConfigChangedEvent(true);
        }
        pm.putProp(explicitService);
        pm.getConfigManager().setIgnoreConfigChangedEvent(originalIgnoreConfigChanged);
      }

      // This is checked apart from the service, so a missing action is reloaded even when the
      // service already exists.
      if (pm.getProp("proxy-action", "Explicit-Web.Standard") == null){
        loadPredefinedExplicitProxyAction(pm);
      }
    } catch (Throwable e) { e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  public static void removeAllExplicitRelatedObjs(IPropertyManager pm) {
    try {
      // Backups are taken before anything is deleted. Policies go first, then services, then
      // actions. All explicit actions are collected here, whether predefined or not.
      ArrayList explicitServiceBackups = new ArrayList();
      HashMap explicitServiceNames = new HashMap();
      ServiceObj[] services = (ServiceObj[])pm.getPropList("service");
      for (ServiceObj service : services) {
        if (isExplicitService(service)) {
          explicitServiceNames.put(service.getName(), service.getName());
          explicitServiceBackups.add(new RawProperty(service));
        }

      }

      ArrayList predefinedExplicitProxyActionBackups = new ArrayList();
      ProxyActionObj[] actions = (ProxyActionObj[])pm.getPropList("proxy-action");
      for (ProxyActionObj action : actions) {
        if (isExplicitProxyAcion(action)) {
          predefinedExplicitProxyActionBackups.add(new RawProperty(action));
        }
      }

      ServiceIconObj[] policies = (ServiceIconObj[])pm.getPropList("service-icon");
      for (ServiceIconObj policy : policies)
      {
        // Policies are matched here by their proxy name, while containExplicitPolicy matches them
        // by service name.
        if ((policy.getProxy() == null) || (policy.getProxy().equals("")) || (explicitServiceNames.get(policy.getProxy()) == null)) {
          continue;
        }
        PolicyObjUI policyObjUI = new PolicyObjUI(pm, policy);
        policyObjUI.deletePolicyFromDB();
      }

      pm.delPropList(explicitServiceBackups.toArray());

      for(Iterator it = predefinedExplicitProxyActionBackups.iterator(); it.hasNext(); ) {
        RawProperty rp = (RawProperty)it.next();
        Utils.removeProxyActionFromDB(pm, rp);
      }
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  private static void loadPredefinedExplicitProxyAction(final IPropertyManager pm) {
    try { boolean isImported = new ImportExportConfig(null, "a new predefined Explicit proxy action.")
      {
        // This has a side effect: a user-defined action holding a predefined name is renamed
        // before the import decides anything. A predefined action that already exists does not
        // count as new.
        public boolean hasNewObj(Object[] configEntries)
        {
          ArrayList actions = (ArrayList)configEntries[0];
          int predefinedCnt = 0;
          for (Iterator it = actions.iterator(); it.hasNext(); ) {
            ProxyActionObj predefinedAction = (ProxyActionObj)it.next();
            ProxyActionObj existingAction = (ProxyActionObj)pm.getProp("proxy-action", predefinedAction.getName());

            if (existingAction == null) {
              predefinedCnt++;
              continue;
            }
            // a user-defined action with the predefined name is renamed out of the way
            if (!existingAction.isPredefined())
            {
              String newName = NameGenerator.getSizedUniqueName("proxy-action", existingAction.getName(), "", 42, pm);
              ConfigUtils.logger.info("Renaming existing user-defined proxy action '" + predefinedAction.getName() + "' to '" + newName + "'.");

              ConfigUtils.renameProxyAction(existingAction, newName, pm);
              predefinedCnt++;
            }
          }
          return predefinedCnt > 0;
        }

        public boolean hasExistingConfig()
        {
          return false;
        }

        public String addConfig(Object[] configEntries) throws ImportExportConfig.ImportExportException
        {
          // Returns null once at least one action was added, and "nothing to add" otherwise.
          // Existing actions are never overwritten.
          String status = "nothing to add";

          ArrayList<ProxyActionObj> actions = (ArrayList<ProxyActionObj>)configEntries[0];
          for (Iterator it = actions.iterator(); it.hasNext(); ) {
            ProxyActionObj predefinedAction = (ProxyActionObj)it.next();
            ProxyActionObj existingAction = (ProxyActionObj)pm.getProp("proxy-action", predefinedAction.getName());

            if (existingAction == null) {
              status = null;
              boolean originalIgnoreConfigChanged = pm.getConfigManager().getIgnoreConfigChangedEvent();
              if (!pm.isTemplateMode()) {
                pm.getConfigManager().setIgnoreConfigChangedEvent(true);
              }
              if (pm.putProp(predefinedAction) == -1) {
                ConfigUtils.logger.error("Failed to add new predefined proxy action: " + predefinedAction.getName());
              }
              else {
                ConfigUtils.logger.info("Added new predefined proxy action '" + predefinedAction.getName() + "'"); }
              pm.getConfigManager().setIgnoreConfigChangedEvent(originalIgnoreConfigChanged);
            }

          }

          return status;
        }

        public Object[] parseConfig(Element rootElem) throws ImportExportConfig.ImportExportException {
          ArrayList actions = new ArrayList();
          Object[] configEntries = { actions };
          ProxyActionObj[] proxyActions = Proxy.parseProxies(rootElem);
          // A null result from the parser yields an empty list, so the import finds nothing new.
          if (proxyActions == null) return configEntries;

          for (int i = 0; i < proxyActions.length; i++) {
            actions.add(proxyActions[i]);
          }
          return configEntries;
        }

        // This object is used only for import, so the export and clear callbacks do nothing.
        public Object[] getConfig()
          throws ImportExportConfig.ImportExportException
        {
          return null;
        }

        public void writeConfig(Element rootElem, Object[] configEntries)
          throws ImportExportConfig.ImportExportException
        {
        }

        public void clearConfig(Object[] configEntries)
          throws ImportExportConfig.ImportExportException
        {
        } }
      .importConfig(VpmApplication.class.getResourceAsStream("template/explicit_web_proxy.xml"));
      if (isImported) {
        logger.info("Added a new predefined Explcit proxy action.");
        // In template mode events were not suppressed, so the change flag is set explicitly.
        if (pm.isTemplateMode())
          pm.getConfigManager().setConfigChanged(true, false);
      }
    }
    catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  public static boolean containsAliasWithDeviceGrp(IPropertyManager pm) {
    AliasTripletObj[] aliases = (AliasTripletObj[])pm.getPropList("alias");
    for (int i = 0; i < aliases.length; i++) {
      for (Iterator memIt = aliases[i].getMembers().iterator(); memIt.hasNext(); ) {
        Object o = memIt.next();
        // Members of other types are ignored. A null device or Any does not count as a device
        // group.
        if ((o instanceof AliasTripletMember)) {
          AliasTripletMember member = (AliasTripletMember)o;
          String devName = member.getDevice();
          if ((devName != null) && (!devName.equals("Any"))) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public static void setupHttpContentActionObj(IPropertyManager pm)
  {
    try {
      if (pm.getProp("proxy-action", "HTTP-Content.Standard") == null)
        loadPredefinedHttpContentAction(pm);
    }
    catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  public static void removeAllHttpContentActionRelatedObjs(IPropertyManager pm)
  {
    try
    {
      // Removal iterates over this copy, not over the collection returned by httpContentActions.
      ArrayList predefinedHttpContentActionBackups = new ArrayList();
      for (ProxyActionObj action : Utils.httpContentActions(pm)) {
        predefinedHttpContentActionBackups.add(new RawProperty(action));
      }

      for (Iterator it = predefinedHttpContentActionBackups.iterator(); it.hasNext(); ) {
        RawProperty rp = (RawProperty)it.next();
        Utils.removeProxyActionFromDB(pm, rp);
      }

      Utils.removeHttpContentSettingsFromHttps(pm); } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  public static boolean isHttpContentAction(ProxyActionObj proxyActionObj) {
    if (!(proxyActionObj instanceof HttpProxyActionObj)) {
      return false;
    }

    // This uses getType, while the explicit check uses getTypeAttribute.
    String type = proxyActionObj.getType();

    return "HTTP-Content".equals(type);
  }

  private static void loadPredefinedHttpContentAction(final IPropertyManager pm) {
    try { boolean isImported = new ImportExportConfig(null, "a new predefined http content action.")
      {
        public boolean hasNewObj(Object[] configEntries)
        {
          ArrayList actions = (ArrayList)configEntries[0];
          int predefinedCnt = 0;
          for (Iterator it = actions.iterator(); it.hasNext(); ) {
            ProxyActionObj predefinedAction = (ProxyActionObj)it.next();
            ProxyActionObj existingAction = (ProxyActionObj)pm.getProp("proxy-action", predefinedAction.getName());

            if (existingAction == null) {
              predefinedCnt++;
              continue;
            }
            // a user-defined action with the predefined name is renamed out of the way
            if (!existingAction.isPredefined())
            {
              String newName = NameGenerator.getSizedUniqueName("proxy-action", existingAction.getName(), "", 42, pm);
              ConfigUtils.logger.info("Renaming existing user-defined proxy action '" + predefinedAction.getName() + "' to '" + newName + "'.");

              ConfigUtils.renameProxyAction(existingAction, newName, pm);
              predefinedCnt++;
            }
          }
          return predefinedCnt > 0;
        }

        public boolean hasExistingConfig()
        {
          return false;
        }

        public String addConfig(Object[] configEntries) throws ImportExportConfig.ImportExportException
        {
          String status = "nothing to add";

          ArrayList<ProxyActionObj> actions = (ArrayList<ProxyActionObj>)configEntries[0];
          for (Iterator it = actions.iterator(); it.hasNext(); ) {
            ProxyActionObj predefinedAction = (ProxyActionObj)it.next();
            ProxyActionObj existingAction = (ProxyActionObj)pm.getProp("proxy-action", predefinedAction.getName());

            if (existingAction == null) {
              status = null;
              boolean originalIgnoreConfigChanged = pm.getConfigManager().getIgnoreConfigChangedEvent();
              if (!pm.isTemplateMode()) {
                pm.getConfigManager().setIgnoreConfigChangedEvent(true);
              }
              if (pm.putProp(predefinedAction) == -1) {
                ConfigUtils.logger.error("Failed to add new predefined content action: " + predefinedAction.getName());
              }
              else {
                ConfigUtils.logger.info("Added new predefined content action '" + predefinedAction.getName() + "'"); }
              pm.getConfigManager().setIgnoreConfigChangedEvent(originalIgnoreConfigChanged);
            }

          }

          return status;
        }

        public Object[] parseConfig(Element rootElem) throws ImportExportConfig.ImportExportException {
          ArrayList actions = new ArrayList();
          Object[] configEntries = { actions };
          ProxyActionObj[] proxyActions = Proxy.parseProxies(rootElem);
          if (proxyActions == null) return configEntries;

          for (int i = 0; i < proxyActions.length; i++) {
            actions.add(proxyActions[i]);
          }
          return configEntries;
        }

        public Object[] getConfig()
          throws ImportExportConfig.ImportExportException
        {
          return null;
        }

        public void writeConfig(Element rootElem, Object[] configEntries)
          throws ImportExportConfig.ImportExportException
        {
        }

        public void clearConfig(Object[] configEntries)
          throws ImportExportConfig.ImportExportException
        {
        } }
      .importConfig(VpmApplication.class.getResourceAsStream("template/content_action_defaults.xml"));
      if (isImported) {
        logger.info("Added a new predefined HTTP content action.");
        if (pm.isTemplateMode())
          pm.getConfigManager().setConfigChanged(true, false);
      }
    }
    catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }
  }

  public static boolean isMobileSecurityEnabled(IPropertyManager pm) {
    // A missing object counts as disabled.
    EndPointSecurityObj ms = (EndPointSecurityObj)pm.getProp("endpoint-security", "");
    if (ms == null) return false;
    return ms.isEnabled();
  }

  public static boolean showMobileSecurity(IPropertyManager pm) {
    boolean result = true;
    // Template mode assumes the manager is a VPMPropertyManager. If any throwable occurs, the
    // result stays true.
    try {
      if (pm.isTemplateMode()) {
        VPMPropertyManager vpmPropertyManager = (VPMPropertyManager)pm;

        Version.TemplateMode tmplMode = vpmPropertyManager.getTemplateMode();

        if (CatalogReader.compareVersion(Version.TemplateMode.v11_9_4.toString(), tmplMode.getBaseVersion()) <= 0) {
          result = true;
        }
        else {
          result = false;
        }
      }
      else {
        SystemParamsObj sysParams = (SystemParamsObj)pm.getProp("system-parameters", "");
        // Without system parameters only the version is checked; the model check needs them.
        if (sysParams == null) {
          result = !isBelowVersion119(pm);
        }
        else {
          result = (!isBelowVersion119(pm)) && (ModelInfo.supportsMS(sysParams.getForModel()));
        } }
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
    return result;
  }
  public static boolean hideMobileSecSettings() { return false; }

  /**
   * Returns the first conflict message found, or null. Every pair in localRemotePairList is
   * compared with every other pair in the same list, and then with the pairs of every other
   * tunnel.
   */
  public static String validateConflictedBovpnTunnelRoute(BovpnTunnelObj[] bovpnTunnelObjs, String bovpnTunnelName, String ikePolicyName, ArrayList localRemotePairList)
  {
    for (int i = 0; i < localRemotePairList.size(); i++) {
      LocalRemotePairObj caLocalPair = (LocalRemotePairObj)localRemotePairList.get(i);
      WFSAddr caLocalAddr = caLocalPair.getLocalAddr();
      WFSAddr caRemoteAddr = caLocalPair.getRemoteAddr();
      for (int j = i + 1; j < localRemotePairList.size(); j++) {
        LocalRemotePairObj cbLocalPair = (LocalRemotePairObj)localRemotePairList.get(j);

        // Checking j greater than i is enough because the test is symmetric. For example, the
        // pairs A to B and B to C conflict, since the first pair's remote B equals the second
        // pair's local B.
        if ((caLocalAddr.equals(cbLocalPair.getRemoteAddr())) || (caRemoteAddr.equals(cbLocalPair.getLocalAddr())))
        {
          return MessageFormat.format(bovpnTunnelLocalRemotePaireConflictedMsg, new Object[] { bovpnTunnelName, caLocalPair.toString(), cbLocalPair.toString() });
        }

      }

    }

    for (int i = 0; i < bovpnTunnelObjs.length; i++) {
      // The tunnel being validated appears in the array under its own name and is skipped, so it
      // is never compared with its stored copy.
      if (bovpnTunnelName.equals(bovpnTunnelObjs[i].getName()))
        continue;
      for (Iterator cbIt = bovpnTunnelObjs[i].getLocalRemotePairList().iterator(); cbIt.hasNext(); ) {
        LocalRemotePairObj cbLocalPair = (LocalRemotePairObj)cbIt.next();
        // An identical pair, by equals, in any other tunnel is reported whatever the IKE policy.
        if (localRemotePairList.indexOf(cbLocalPair) != -1)
        {
          return MessageFormat.format(bovpnTunnelLocalRemotePaireDuplicatedBetweenTunnelsMsg, new Object[] { cbLocalPair.toString(), bovpnTunnelName, bovpnTunnelObjs[i].getName() });
        }

        WFSAddr cbLocalAddr = cbLocalPair.getLocalAddr();
        WFSAddr cbRemoteAddr = cbLocalPair.getRemoteAddr();

        for (int j = 0; j < localRemotePairList.size(); j++) {
          LocalRemotePairObj caLocalPair = (LocalRemotePairObj)localRemotePairList.get(j);
          WFSAddr caLocalAddr = caLocalPair.getLocalAddr();
          WFSAddr caRemoteAddr = caLocalPair.getRemoteAddr();

          // Crossed addresses count as a conflict only when the other tunnel uses the same IKE
          // policy.
          if ((ikePolicyName.equals(bovpnTunnelObjs[i].getIkePolicyObjName())) && ((caLocalAddr.equals(cbRemoteAddr)) || (caRemoteAddr.equals(cbLocalAddr))))
          {
            return MessageFormat.format(bovpnTunnelLocalRemotePaireConflictedBetweenTunnelsMsg, new Object[] { bovpnTunnelName, bovpnTunnelObjs[i].getName(), caLocalPair.toString(), cbLocalPair.toString() });
          }
        }
      }

    }

    return null;
  }

  public static boolean isHotspotGroupName(String groupName) {
    // groupName must not be null, because endsWith would throw. Matches Hotspot-Users itself and
    // names such as Guest-Hotspot-Users.
    return ("Hotspot-Users".equals(groupName)) || (groupName.endsWith("-Hotspot-Users"));
  }

  /**
   * No hotspots, or one hotspot with fewer than two interfaces, is supported. Two hotspots are
   * supported only if one is a disabled external hotspot and no other has more than one interface.
   * Three or more are never supported.
   */
  public static boolean supportsDowngradeHotspotToPreRoslynStyle(IPropertyManager pm)
  {
    HotspotObj[] hotspotObjs = (HotspotObj[])pm.getPropList("hotspot");
    if ((hotspotObjs == null) || (hotspotObjs.length == 0))
      return true;
    if (hotspotObjs.length > 1)
    {
      boolean disabledHotspotFound = false;
      if (hotspotObjs.length == 2) {
        for (HotspotObj hotspotObj : hotspotObjs) {
          if ((hotspotObj.isExternalType()) && (!hotspotObj.isEnabled()))
            disabledHotspotFound = true;
          else if (hotspotObj.getIfDevNameList().size() > 1) {
            return false;
          }
        }
      }
      return disabledHotspotFound;
    }
    return hotspotObjs[0].getIfDevNameList().size() < 2;
  }

  /**
   * If the auth group Hotspot-Users already exists, only the global guest limit is reset to -1 and
   * no hotspot is touched. The system-parameters object must exist on both paths.
   */
  public static boolean downgradeHotspotToPreRoslynStyle(IPropertyManager pm)
  {
    HotspotObj[] hotspotObjs = (HotspotObj[])pm.getPropList("hotspot");
    if (!supportsDowngradeHotspotToPreRoslynStyle(pm))
      return false;
    if ((AuthGroupObj)pm.getProp("auth-group", "Hotspot-Users") != null) {
      SystemParamsObj sysParams = (SystemParamsObj)pm.getProp("system-parameters", "");
      sysParams.setHotspotMaxGuestNum(-1);
      return true;
    }
    SystemParamsObj sysParams = (SystemParamsObj)pm.getProp("system-parameters", "");
    int maxGuestNum = sysParams.getHotspotMaxGuestNum();
    sysParams.setHotspotMaxGuestNum(-1);
    for (HotspotObj hotspotObj : hotspotObjs)
    {
      // Disabled external hotspots are skipped, so they are neither renamed nor have their group
      // renamed.
      if ((hotspotObj.isExternalType()) && (!hotspotObj.isEnabled()))
        continue;
      if (!hotspotObj.isExternalType()) {
        if (hotspotObj.getCustomPageObj() == null) {
          hotspotObj.setCustomPageObj(new HotspotObj.CustomPageObj());
        }
        hotspotObj.getCustomPageObj().setWebPageLogoName(null);

        // The global limit moves onto each internal hotspot's page. A global -1 keeps the page
        // value, and if that is also -1 it becomes 2000; any other global value, such as 500,
        // overwrites the page.
        if (maxGuestNum == -1) {
          if (hotspotObj.getCustomPageObj().getMaxGuestNum().intValue() == -1)
            hotspotObj.getCustomPageObj().setMaxGuestNum(2000);
        }
        else {
          hotspotObj.getCustomPageObj().setMaxGuestNum(maxGuestNum);
        }
      }
      String oldHotspotName = hotspotObj.getName();
      // The object is deleted before setName and put back after it, so the store drops the entry
      // under its old name. The support check leaves at most one hotspot to reach this point, so
      // no two hotspots are given the name Hotspot.
      if (!"Hotspot".equals(hotspotObj.getName()))
      {
        pm.delProp(hotspotObj);
        hotspotObj.setName("Hotspot");
        if (hotspotObj.getIfDevNameList().size() > 1) {
          String devName = (String)hotspotObj.getIfDevNameList().get(0);
          hotspotObj.getIfDevNameList().clear();
          hotspotObj.getIfDevNameList().add(devName);
        }
        pm.putProp(hotspotObj);
      }
      // This also runs when the name was already Hotspot. For example, Guest renames
      // Guest-Hotspot-Users to Hotspot-Users.
      UsrsGrpsUtils.renameVpnGrpFromDB(pm, oldHotspotName + "-" + "Hotspot-Users", "Hotspot-Users");
    }
    return true;
  }

}
