/*
 * Migrates a loaded device configuration by rewriting the objects held in an IPropertyManager.
 * Each public static method is one conversion pass: it reads objects by tag and name with getProp
 * or getPropList, changes them, and stores or removes them with putProp and delProp. The only
 * state the passes share is that store and the static logger. Private helpers do the repeated
 * work: setting up signature categories for proxy actions, and turning old user and group
 * addresses into auth group objects, checked against a list of user/group wrappers that the
 * calling pass builds once. Some passes depend on earlier ones; for example, policies_90 can only
 * attach auth groups that already exist, such as those usersGroups_90 creates.
 */
package com.oblato.vpm.config.conversion;

import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.ObjectUtils;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.PreBuiltObjs;
import com.oblato.vpm.config.compile.PolicyCompiler;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.config.xml.Proxy;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.HAParamObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.LocalRemotePairAddrGroupsObj;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.MonitorDConfObj;
import com.oblato.vpm.data.NATLBBaseMapObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NATPortForwMapObj;
import com.oblato.vpm.data.NATStaticMapObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.QoSMarkingObj;
import com.oblato.vpm.data.QoSObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.ServiceSettingObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.AliasObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;
import com.oblato.vpm.data.fromto.GroupAuthFireboxInfoObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.ServiceAdditionalInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrAliasTripletMember;
import com.oblato.vpm.data.fromto.WFSAddrAuthGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrAuthUsrObj;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrMuvpnGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrMuvpnUserObj;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrPptpGrpObj;
import com.oblato.vpm.data.fromto.WFSAddrPptpUserObj;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.proxy.AlertActionRule;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.IpsProxyActionObj;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SignatureCategoryObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxyhelper.ClamPHelperObj;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.data.proxyhelper.SigEngPHelperObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.actionitems.QoSesListDialog;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;
import com.oblato.vpm.util.NameGenerator;
import com.oblato.vpm.util.VpmProperties;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Configuration conversion steps applied to the objects held by the property manager.
 */
public class ConfigConversionUtils {
	static Logger logger = Logger.getLogger(ConfigConversionUtils.class);
	/**
	 * File name of the plain-text report written by convertBovpnPolicies_90. It is placed under
	 * APPDATA_COMMON_TOP/pm when that property is set, and is otherwise resolved against the
	 * working directory.
	 */
	private static final String BOVPN_CONVERT_LOG_NAME = "bovpn.convert.90.log";
	/**
	 * Placeholder endpoint that regenObjsForBovpnTunnels_90 gives to any DVCP tunnel local/remote
	 * pair whose address is not a host, network or range IP string.
	 */
	private static final String LOOPBACK_IP = "127.0.0.1";

	/**
	 * Renames the predefined schedule "MF:0700-1900" to "MF 0700-1900" and repoints every policy
	 * and service icon that names the old one. Nothing happens when the old schedule is absent.
	 * Nothing happens either when a user-defined (non-predefined) schedule already owns the new
	 * name; this is logged.
	 */
	public static void fixMFScheduleName_83(IPropertyManager properties) {
		ScheduleObj userDefined = (ScheduleObj)properties.getProp("schedule", "MF 0700-1900");
		ScheduleObj stSchedule = (ScheduleObj)properties.getProp("schedule", "MF:0700-1900");
		if (stSchedule==null){
			return;
		}
		
		// Only a user-defined schedule under the new name blocks the rename. A predefined one
		// under that name does not stop it.
		if (userDefined!=null && !userDefined.isPredefined()){			
			logger.info("Failed to rename preconfigured schedule object \"MF:0700-1900\": User defined schedule \"MF 0700-1900\" already exists.");
			return;
		}
		
		// The schedule is removed before its name changes, because the store files objects by
		// name. Putting it back afterwards files it under "MF 0700-1900".
		properties.delProp(stSchedule);
		stSchedule.setName("MF 0700-1900");		
		properties.putProp(stSchedule);
		
		PolicyObj[] policies = (PolicyObj[]) properties
				.getPropList("policy");
		
		// Only exact matches on the old name are rewritten. Both lists are null-checked in this
		// pass, so a configuration with no policies or no service icons still converts.
		if (policies!=null){
			for (int i = 0; i < policies.length; i++) {
				if (policies[i].getSchedule().equals("MF:0700-1900")) {
					policies[i].setSchedule("MF 0700-1900");
				}
			}
		}
		// fix services
		ServiceIconObj[] icons = (ServiceIconObj[]) properties
				.getPropList("service-icon");
		// With no service icons the pass ends here, after the schedule and the policies have
		// already been updated.
		if (icons == null) {
			return;
		}
		for (int i = 0; i < icons.length; i++) {
			if (icons[i].getSchedule().equals("MF:0700-1900")) {
				icons[i].setSchedule("MF 0700-1900");
			}
		}
	}
	
	/**
	 * Raises the HTTP request header maximum line length from 4096 to 16384 on each HTTP proxy
	 * action. Any other value, for example 8192, is kept. Every HTTP proxy action is put back into
	 * the store, whether or not its value changed.
	 */
	public static void fixHttpProxyRequest_83(IPropertyManager propertyManager) {
	    Assert.isTrue(propertyManager!=null);

		logger.info("proxy action objects ...");
		// The proxy-action list is used without a null check, so this pass requires that tag to be
		// present in the store.
		ProxyActionObj[] proxyActions = (ProxyActionObj[]) propertyManager.getPropList("proxy-action");	
		for (int i=0; i<proxyActions.length; i++){
			if (proxyActions[i] instanceof HttpProxyActionObj){
				HttpProxyActionObj tmpProxy = (HttpProxyActionObj)proxyActions[i];
				if (tmpProxy.getReqHdMaxLineLen()==4096)
					tmpProxy.setReqHdMaxLineLen(16384);
				propertyManager.putProp(tmpProxy);
			}
		}				
	}
	
    /**
     * For each SMTP proxy action, sets the type of its antivirus alarm to "PROXY". The alarm is
     * found by appending "-av" to the proxy name; a proxy named "smtp-in" looks up "smtp-in-av".
     * Other proxy types are ignored.
     */
    public static void fixSMTPAlerts_832(IPropertyManager propertyManager) {
        Assert.isTrue(propertyManager!=null);

        logger.info("proxy action objects ...");
    	ProxyActionObj[] proxyActions = (ProxyActionObj[]) propertyManager.getPropList("proxy-action");	
        for (int i=0; i<proxyActions.length; i++){
            if (proxyActions[i] instanceof SmtpProxyActionObj){

                // get the alarm obj name
                String alarmObjName = proxyActions[i].getName() + "-av";
                if (alarmObjName==null || alarmObjName.equals("0"))
                    continue;
                
                // get the alarm obj
                AlarmActionObj alarmActionObj = (AlarmActionObj)propertyManager.getProp("alarm-action", alarmObjName);
                // Proxies without such an alarm are skipped. For a found alarm, the type is set on
                // the object that getProp returned, and no putProp follows.
                if (alarmActionObj==null)
                    continue;
                
                // set the right type
                alarmActionObj.setType("PROXY");
            }
        }
    }

	/**
	 * Removes the fixed word given to replaceAll from the header's model string, trims the result,
	 * and writes the same value into the system parameters so both objects carry one model. A
	 * model of that word followed by " X700" becomes "X700".
	 */
	public static void fixHeader_83(IPropertyManager propertyManager) {
	    Assert.isTrue(propertyManager!=null);

		logger.info("header object ...");
		// The header and the system parameters are singletons stored under an empty name and must
		// exist; neither lookup is null-checked.
		ConfigHeaderObj header = (ConfigHeaderObj) propertyManager.getProp(ConfigHeaderObj.TAG, "");
		String forModal = header.getForModel();
		// replaceAll removes every occurrence, not only a leading one; trim then drops the spaces
		// left around the removed word.
		forModal = forModal.replaceAll("Firebox", "").trim();
		header.setForModel(forModal);
		
		SystemParamsObj sp = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
		sp.setForModel(forModal);
	}

    /**
     * Upgrades proxy actions in three passes over one array. First, the generic "others" IPS
     * category of outgoing proxies is renamed or dropped. Second, advanced IPS categories are
     * expanded and user-created HTTP proxies are linked to an antivirus alarm. Third, the
     * predefined "IPS-Proxy" action is deleted. The array is fetched once, so the later deletion
     * does not change what the earlier passes saw.
     */
    public static void proxies_82(IPropertyManager propertyManager) {
		Assert.isTrue(propertyManager!=null);

		logger
				.info("proxy action objects ...");
		ProxyActionObj[] proxyActions = (ProxyActionObj[]) propertyManager
				.getPropList("proxy-action");
		// remove 'others' and deal with advanced ips categories for outgoing
		// proxy
		for (int i = 0; i < proxyActions.length; i++) {
			// Only outgoing proxies carry the generic "others" category that this first pass
			// handles.
			if (proxyActions[i] instanceof OutgoingProxyActionObj) {
				OutgoingProxyActionObj tmpProxy = (OutgoingProxyActionObj) proxyActions[i];
				String others = "others";
				SignatureCategoryObj generic = ProxyActionObj
						.searchSignatureCategoryObj(tmpProxy
								.getSignatureCategoryObjs(), others);
				// When "tcp-others" does not exist yet, the generic category is renamed to it and
				// keeps its settings. When it does exist, the generic one is removed so the list
				// never holds two categories that play the same role.
				if (generic != null) {
					String tcpOthers = "tcp-others";
					if (ProxyActionObj.searchSignatureCategoryObj(tmpProxy.getSignatureCategoryObjs(),
							tcpOthers)==null) {
						generic.setName(tcpOthers);
						logger
								.info("Proxy action: "
										+ proxyActions[i].getName()
										+ ", rename the generic IPS sig category from 'others' to 'tcp-others'.");
					} else {
						ProxyActionObj.removeSignatureCategoryObj(tmpProxy.getSignatureCategoryObjs(), others);
						logger
								.info("Proxy action: "
										+ proxyActions[i].getName()
										+ ", remove the generic IPS sig category, 'others'.");
					}
				}
			}
		}

		// deal with advanced ips categories for outgoing proxy
		for (int i = 0; i < proxyActions.length; i++) {
			// Each proxy type gets its own expansion. Outgoing proxies have one signature list;
			// HTTP proxies have separate request and response lists.
			if (proxyActions[i] instanceof OutgoingProxyActionObj) {
				advancedIpsSigCategoriesTCP((OutgoingProxyActionObj) proxyActions[i]);
			} else if (proxyActions[i] instanceof HttpProxyActionObj) {
				advancedIpsSigCategoriesHTTP((HttpProxyActionObj) proxyActions[i]);

				// update antivirus alarm
				((HttpProxyActionObj) proxyActions[i])
						.getAvSignatureCategoryObj();
				// Only user-created HTTP proxies get an alarm. An existing "<name>-av" alarm is
				// reused. Otherwise a new PROXY alarm is created that copies trap, remote action,
				// launch interval and repeat count from "<name>-px" when that alarm exists, and is
				// stored. The proxy is linked to the "-av" name in both cases.
				if (!proxyActions[i].isPredefined()) {
					String avAlarmName = proxyActions[i].getName()
							+ "-av";
					AlarmActionObj avAlarmObj = null;
					if ((avAlarmObj = (AlarmActionObj) propertyManager.getProp(
									"alarm-action", avAlarmName)) == null) {
						avAlarmObj = new AlarmActionObj(avAlarmName, "");
						avAlarmObj.setType("PROXY");
						AlarmActionObj alarmObj = (AlarmActionObj) propertyManager.getProp("alarm-action",
										proxyActions[i].getName()+"-px");
						if (alarmObj != null) {
							avAlarmObj.setTrapEnable(alarmObj.getTrapEnable());
							avAlarmObj.setRmtActionEnable(alarmObj.getRmtActionEnable());
							avAlarmObj.setRmtActionType(alarmObj.getRmtActionType());
							avAlarmObj.setLaunchInterval(alarmObj.getLaunchInterval());
							avAlarmObj.setRepeatCount(alarmObj.getRepeatCount());
						}
						propertyManager.putProp(avAlarmObj);
					}
					((HttpProxyActionObj) proxyActions[i]).setAvAlarmObjName(avAlarmName);
				}
			}

		}

		// remove predefined IPS-Proxy proxy action
		for (int i = 0; i < proxyActions.length; i++) {
			// Only the first predefined IPS proxy whose trimmed name is "IPS-Proxy" is deleted;
			// the loop stops after it.
			if (proxyActions[i] instanceof IpsProxyActionObj) {
				if (proxyActions[i].isPredefined()) {
					String name = proxyActions[i].getName();
					if (name != null && name.trim().equals("IPS-Proxy")) {
						// remove it
						logger
								.info("Removing the no longer used predefined 'IPS-Proxy' proxy action");
						propertyManager
								.delProp(proxyActions[i]);
						break;
					}
				}
			}
		}

	}

	/**
	 * Expands the generic instant-messaging and peer-to-peer IPS categories of an outgoing proxy
	 * into the per-application categories named in column 1 of the IM, P2P and antispyware mapping
	 * tables. First, every mapped category is created if missing, disabled and with default
	 * settings. Then a generic "im" or "p2p" category, if present, hands its enabled flag and its
	 * first alert rule's settings to all of its mapped categories, and is removed.
	 */
	private static void advancedIpsSigCategoriesTCP(OutgoingProxyActionObj obj) {
		logger.info("Proxy action: " + obj.getName()
				+ ", deal with the advanced IPS signature categories.");

		// preprocess
		for (int i = 0; i < OutgoingProxyActionObj.IM_Mappings.length; i++) {
			// This preprocessing ensures each mapped IM category exists even when the old
			// configuration has no generic "im" category.
			String sigCategoryName = OutgoingProxyActionObj.IM_Mappings[i][1];
			advSigCategoryObjExists(obj.getSignatureCategoryObjs(), sigCategoryName);
		}
		SignatureCategoryObj generic = ProxyActionObj
				.searchSignatureCategoryObj(obj
						.getSignatureCategoryObjs(), "im");
		// The defaults declared below apply when the generic category has no alert rules: drop
		// action, log on, no alarm, alarm object "0". When it has rules, only the first one is
		// read. For example, a generic rule of allow with log off makes every IM category allow
		// with log off, enabled exactly as the generic one was.
		if (generic != null) {
			// init the default
			String action = ConfigConst.PROXY_RULE_ACTION_DROP;
			boolean log = true;
			boolean alarm = false;
			String alarmObjName = "0";
			boolean isEnabled = generic.isEnabled();
			ArrayList alertRules = generic.getAlertActionRules();
			if (alertRules.size() > 0) {
				AlertActionRule tmpArule = (AlertActionRule) alertRules.get(0);
				action = tmpArule.getAction();
				log = tmpArule.getLog();
				alarm = tmpArule.getAlarm();
				alarmObjName = tmpArule.getAlarmActionObj();
			}

			// remove generic
			ProxyActionObj.removeSignatureCategoryObj(obj.getSignatureCategoryObjs(),
					"im");

			// add instant-message
			for (int j = 0; j < OutgoingProxyActionObj.IM_Mappings.length; j++) {
				// Each mapped name gets the same settings. setSigCategoryObjSettings overwrites
				// every rule of the category, not only its first.
				String sigCategoryName = OutgoingProxyActionObj.IM_Mappings[j][1];
				setSigCategoryObjSettings(obj.getSignatureCategoryObjs(),
						sigCategoryName, isEnabled, action, log, alarm,
						alarmObjName);
			}
		}

		// preprocess
		for (int i = 0; i < OutgoingProxyActionObj.P2P_Mappings.length; i++) {
			// The same preprocessing and folding are repeated for peer-to-peer, with "p2p" as the
			// generic name.
			String sigCategoryName = OutgoingProxyActionObj.P2P_Mappings[i][1];
			advSigCategoryObjExists(obj.getSignatureCategoryObjs(), sigCategoryName);
		}
		generic = ProxyActionObj.searchSignatureCategoryObj(obj
				.getSignatureCategoryObjs(), "p2p");
		// If there is no generic "p2p" category, the P2P categories keep whatever settings they
		// had or were just given by preprocessing.
		if (generic != null) {
			// init the default
			String action = ConfigConst.PROXY_RULE_ACTION_DROP;
			boolean log = true;
			boolean alarm = false;
			String alarmObjName = "0";
			boolean isEnabled = generic.isEnabled();
			ArrayList alertRules = generic.getAlertActionRules();
			if (alertRules.size() > 0) {
				AlertActionRule tmpArule = (AlertActionRule) alertRules.get(0);
				action = tmpArule.getAction();
				log = tmpArule.getLog();
				alarm = tmpArule.getAlarm();
				alarmObjName = tmpArule.getAlarmActionObj();
			}

			// remove generic
			ProxyActionObj.removeSignatureCategoryObj(obj
					.getSignatureCategoryObjs(), "p2p");

			// add p2p
			for (int j = 0; j < OutgoingProxyActionObj.P2P_Mappings.length; j++) {
				String sigCategoryName = OutgoingProxyActionObj.P2P_Mappings[j][1];
				setSigCategoryObjSettings(obj.getSignatureCategoryObjs(),
						sigCategoryName, isEnabled, action, log, alarm,
						alarmObjName);
			}
		}

		// preprocess
		for (int i = 0; i < OutgoingProxyActionObj.Antispyware_Mappings.length; i++) {
			// Antispyware categories are only ensured to exist; there is no generic antispyware
			// category to fold in.
			String sigCategoryName = OutgoingProxyActionObj.Antispyware_Mappings[i][1];
			advSigCategoryObjExists(obj.getSignatureCategoryObjs(), sigCategoryName);
		}
	}

	/**
	 * HTTP counterpart of advancedIpsSigCategoriesTCP. Each mapping row names a request-side
	 * category in column 1 and a response-side category in column 2, and both lists are kept in
	 * step. The generic "im" and "p2p" settings are read from the request list only, but the
	 * generic entries are removed from both lists.
	 */
	private static void advancedIpsSigCategoriesHTTP(HttpProxyActionObj obj) {
		logger.debug("Proxy action: " + obj.getName()
				+ ", deal with the advanced IPS signature categories.");

		// preprocess
		for (int i = 0; i < HttpProxyActionObj.IM_Mappings.length; i++) {
			// Column 1 names the request-side category for this row.
			String sigCategoryName = HttpProxyActionObj.IM_Mappings[i][1];
			advSigCategoryObjExists(obj
					.getReqSignatureCategoryObjs(), sigCategoryName);

			// Column 2 of the same row is the response-side name, so each row produces one request
			// and one response category.
			sigCategoryName = HttpProxyActionObj.IM_Mappings[i][2];
			advSigCategoryObjExists(obj
					.getRespSignatureCategoryObjs(), sigCategoryName);
		}
		SignatureCategoryObj generic = ProxyActionObj
				.searchSignatureCategoryObj(obj
						.getReqSignatureCategoryObjs(), "im");
		// As in the TCP version, the defaults of drop, log on, no alarm and alarm object "0" stand
		// when the generic category has no rules; otherwise its first rule supplies the values.
		if (generic != null) {
			// init the default
			String action = ConfigConst.PROXY_RULE_ACTION_DROP;
			boolean log = true;
			boolean alarm = false;
			String alarmObjName = "0";
			boolean isEnabled = generic.isEnabled();
			ArrayList alertRules = generic.getAlertActionRules();
			if (alertRules.size() > 0) {
				AlertActionRule tmpArule = (AlertActionRule) alertRules.get(0);
				action = tmpArule.getAction();
				log = tmpArule.getLog();
				alarm = tmpArule.getAlarm();
				alarmObjName = tmpArule.getAlarmActionObj();
			}

			// remove generic
			ProxyActionObj.removeSignatureCategoryObj(obj
					.getReqSignatureCategoryObjs(), "im");
			// The response-side generic "im" is dropped as well, but its own settings are never
			// consulted.
			ProxyActionObj.removeSignatureCategoryObj(obj
					.getRespSignatureCategoryObjs(), "im");

			// add im
			for (int j = 0; j < HttpProxyActionObj.IM_Mappings.length; j++) {
				// The request-side and response-side categories of one row receive identical
				// settings.
				String sigCategoryName = HttpProxyActionObj.IM_Mappings[j][1];
				setSigCategoryObjSettings(obj
						.getReqSignatureCategoryObjs(),
						sigCategoryName, isEnabled, action, log, alarm,
						alarmObjName);

				sigCategoryName = HttpProxyActionObj.IM_Mappings[j][2];
				setSigCategoryObjSettings(obj
						.getRespSignatureCategoryObjs(),
						sigCategoryName, isEnabled, action, log, alarm,
						alarmObjName);
			}
		}

		// preprocess
		for (int i = 0; i < HttpProxyActionObj.P2P_Mappings.length; i++) {
			String sigCategoryName = HttpProxyActionObj.P2P_Mappings[i][1];
			advSigCategoryObjExists(obj
					.getReqSignatureCategoryObjs(), sigCategoryName);

			sigCategoryName = HttpProxyActionObj.P2P_Mappings[i][2];
			advSigCategoryObjExists(obj
					.getRespSignatureCategoryObjs(), sigCategoryName);
		}
		generic = ProxyActionObj.searchSignatureCategoryObj(obj
				.getReqSignatureCategoryObjs(), "p2p");
		// The peer-to-peer folding follows the same request-then-response pattern as instant
		// messaging.
		if (generic != null) {
			// init the default
			String action = ConfigConst.PROXY_RULE_ACTION_DROP;
			boolean log = true;
			boolean alarm = false;
			String alarmObjName = "0";
			boolean isEnabled = generic.isEnabled();
			ArrayList alertRules = generic.getAlertActionRules();
			if (alertRules.size() > 0) {
				AlertActionRule tmpArule = (AlertActionRule) alertRules.get(0);
				action = tmpArule.getAction();
				log = tmpArule.getLog();
				alarm = tmpArule.getAlarm();
				alarmObjName = tmpArule.getAlarmActionObj();
			}

			// remove generic
			ProxyActionObj.removeSignatureCategoryObj(obj
					.getReqSignatureCategoryObjs(), "p2p");
			ProxyActionObj.removeSignatureCategoryObj(obj
					.getRespSignatureCategoryObjs(), "p2p");

			// add p2p
			for (int j = 0; j < HttpProxyActionObj.P2P_Mappings.length; j++) {
				String sigCategoryName = HttpProxyActionObj.P2P_Mappings[j][1];
				setSigCategoryObjSettings(obj
						.getReqSignatureCategoryObjs(),
						sigCategoryName, isEnabled, action, log, alarm,
						alarmObjName);

				sigCategoryName = HttpProxyActionObj.P2P_Mappings[j][2];
				setSigCategoryObjSettings(obj
						.getRespSignatureCategoryObjs(),
						sigCategoryName, isEnabled, action, log, alarm,
						alarmObjName);
			}
		}
		// preprocess
		for (int i = 0; i < HttpProxyActionObj.Antispyware_Mappings.length; i++) {
			// Antispyware rows are only ensured to exist on both sides; no generic category is
			// folded in.
			String sigCategoryName = HttpProxyActionObj.Antispyware_Mappings[i][1];
			advSigCategoryObjExists(obj
					.getReqSignatureCategoryObjs(), sigCategoryName);

			sigCategoryName = HttpProxyActionObj.Antispyware_Mappings[i][2];
			advSigCategoryObjExists(obj
					.getRespSignatureCategoryObjs(), sigCategoryName);
		}
	}

	/**
	 * Finds the named category in the list. If it is missing, creates it with a single
	 * "fallthrough" rule and appends it. Then sets its enabled flag and overwrites action, log,
	 * alarm and alarm object on every one of its rules, so a category with several rules ends up
	 * with all of them identical in these fields.
	 */
	private static void setSigCategoryObjSettings(ArrayList list, String name,
			boolean isEnabled, String action, boolean log, boolean alarm,
			String alarmName) {
		SignatureCategoryObj tmpObj = ProxyActionObj.searchSignatureCategoryObj(list,
				name);
		if (tmpObj == null) {
			tmpObj = new SignatureCategoryObj(name);
			tmpObj.addRule(new AlertActionRule("fallthrough"));
			list.add(tmpObj);
		}

		tmpObj.setEnabled(isEnabled);
		ArrayList alertRules = tmpObj.getAlertActionRules();
		for (Iterator itr = alertRules.iterator(); itr.hasNext();) {
			AlertActionRule arule = (AlertActionRule) itr.next();
			arule.setAction(action);
			arule.setLog(log);
			arule.setAlarm(alarm);
			arule.setAlarmActionObj(alarmName);
		}
	}

	/**
	 * Adds a missing category with one "fallthrough" rule: disabled, drop action, log on, no
	 * alarm, alarm object "0". A category that already exists is left exactly as it is, so
	 * settings already in the configuration survive this step.
	 */
	private static void advSigCategoryObjExists(ArrayList list, String name) {
		if (ProxyActionObj.searchSignatureCategoryObj(list, name) == null) {
			logger.info("Creating an advanced signature category: " + name);
			SignatureCategoryObj tmpObj = new SignatureCategoryObj(name);
			tmpObj.addRule(new AlertActionRule(
					"fallthrough"));
			list.add(tmpObj);

			// init the default
			boolean isEnabled = false;
			String action = ConfigConst.PROXY_RULE_ACTION_DROP;
			boolean log = true;
			boolean alarm = false;
			String alarmName = "0";

			tmpObj.setEnabled(isEnabled);
			ArrayList alertRules = tmpObj.getAlertActionRules();
			for (Iterator itr = alertRules.iterator(); itr.hasNext();) {
				AlertActionRule arule = (AlertActionRule) itr.next();
				arule.setAction(action);
				arule.setLog(log);
				arule.setAlarm(alarm);
				arule.setAlarmActionObj(alarmName);
			}
		}
	}

	/**
	 * Makes sure the predefined signature engine helper "sigeng" and the spam helper "ctspam"
	 * exist. Then deletes every other signature engine helper, so only the one named "sigeng"
	 * remains. The name comparison trims spaces, so a helper named " sigeng " is also kept.
	 */
	public static void proxyHelpers_82(IPropertyManager propertyManager) {
		Assert.isTrue(propertyManager!=null);

		logger
				.info("Migrating to version 8.2, proxy helper objects ...");
		ProxyHelperObj sigeng = (ProxyHelperObj) propertyManager
				.getProp("proxy-helper",
						"sigeng");

		if (sigeng == null) {
			sigeng = new SigEngPHelperObj(
					"sigeng",
					"Default configuration for Signature Engine",
					true);
			// Newly created built-ins in this class are given property value 2, as are the
			// POP3-proxy service and the System alarm further down.
			sigeng.setProperty(2);
			propertyManager.putProp(sigeng);
		}

		ProxyHelperObj ctspam = (ProxyHelperObj) propertyManager
				.getProp("proxy-helper",
						"ctspam");
		if (ctspam == null) {
			ctspam = new CtSpamPHelperObj(
					"ctspam",
					"Pre-defined Spam Filter configuration", true);
			ctspam.setProperty(2);
			propertyManager.putProp(ctspam);
		}

		// remove signature engine helpers other than the default one
		ProxyHelperObj[] tmpHelpers = (ProxyHelperObj[]) propertyManager
				.getPropList("proxy-helper");
		// The list is read after the puts above, so a "sigeng" created a moment ago is part of it
		// and passes the name check.
		for (int i = 0; i < tmpHelpers.length; i++) {
			if (tmpHelpers[i] instanceof SigEngPHelperObj){
				String tmpName = tmpHelpers[i].getName();
				if (tmpName!=null){
					tmpName = tmpName.trim();
					if (!tmpName.equals("sigeng")){
						logger.info("removing proxy helper: "+tmpName);
						propertyManager.delProp(tmpHelpers[i]);
					}
				}
			}
		}

	}
	
	public static void AvEngineUpdate_83(IPropertyManager propertyManager) {

	    // do nothing here.
	}


	/**
	 * Moves users and groups to the auth group model in stages, each in its own try block, so a
	 * failing stage is logged and the next still runs. Old group-auth-info groups become user
	 * groups, and an enabled PPTP group gets a group in the database. MUVPN groups are then
	 * reconciled with auth groups. Each account and user group gets a matching auth group, and
	 * users referenced by service icons get auth groups too. allUserGroupObjs is built after the
	 * PPTP stage and extended as objects are added.
	 */
	public static void usersGroups_90(IPropertyManager propertyManager) {
		Assert.isTrue(propertyManager!=null);

		logger.info("Migrating to version 9.0, users and groups ...");

		// The first stage merges old group-auth-info groups into user groups of the same name.
		try{
			//Convert Firebox groups
			GroupAuthFireboxInfoObj[] infos = (GroupAuthFireboxInfoObj[])propertyManager.getPropList("group-auth-info");
			for (int i=0; i<infos.length; i++){
				// An existing user group of the same name is extended rather than replaced, so
				// members from both sources are kept.
				FireboxGroupObj convertedGrp = (FireboxGroupObj)
					propertyManager.getProp("user-group", infos[i].getName());
				if (convertedGrp==null){
					convertedGrp = new FireboxGroupObj(infos[i].getName());
				}				
				String[] usrs = infos[i].getFireboxUsers();
				for (int j=0; j<usrs.length; j++){
					AccountObj usrObj = (AccountObj) propertyManager.getProp("account", usrs[j]);
					// A member without an account is dropped with a warning. The group is still
					// stored, even if it ends up with no users.
					if (usrObj==null){
						logger.warn("Firebox user: "+usrs[j]+" does not exist.");
						continue;
					} 
					convertedGrp.addUser(usrs[j]);
				}
				// Each group is stored as soon as it is built. The group-auth-info objects are
				// deleted only after the loop, so an exception before that leaves all of them in
				// place.
				propertyManager.putProp(convertedGrp);
			}
			
			//Remove group-auth-info objects
			propertyManager.delPropList(infos);
							
		} catch (Throwable el){
			el.printStackTrace();
			logger.error(el.getMessage(), el);
		}
		
		// Create PPTP group
		try {
		    String pptpGroup = "";
		    
		    // The system parameters must exist. A null PPTP object inside them skips this stage.
		    PPTPobj pptpObj = ((SystemParamsObj)propertyManager.getProp("system-parameters", "")).getPPTPobj();
		    if (pptpObj!=null){

		        pptpGroup = pptpObj.getRasUserGrp();
		        // A group is created only when PPTP is enabled, names a non-empty group, and no
		        // unique group of that name exists yet. Rerunning the stage therefore does not
		        // create a duplicate.
		        if (pptpObj.getEnabled() && pptpGroup!=null && !pptpGroup.equals("") && 
		                AuthGroupObjUI.searchUniqueGroup(propertyManager, pptpGroup)==null){
		            
		            // do convert
		            String authServer = "Firebox-DB";
		            // The auth server defaults to the literal assigned just above. It is replaced
		            // by the RAS user group's auth domain when a RAS group with the PPTP group's
		            // name exists.
		            RASUserGroupObj rasUserGrpObj = (RASUserGroupObj)propertyManager.getProp("ras-user-group", pptpGroup);
		            if (rasUserGrpObj!=null){
		                authServer = rasUserGrpObj.getAuthDomain();
		            }
		            UsrsGrpsUtils.newPptpGroupInDB(propertyManager, pptpGroup, authServer);		                
		        }
		    }		    
		} catch (Throwable el) {
		    el.printStackTrace();
		    logger.error(el.getMessage(), el);
		}
		
		// Get all Users/Groups
		ArrayList allUserGroupObjs = AuthGroupObjUI.getAllUsersGroups(propertyManager, true);

		// The wrapper list fetched just above already holds a PPTP group created in the previous
		// stage. Later stages append to it whenever they store an object, so they treat what
		// earlier stages created as existing.
		try{
	        // convert the MUVPN group and creates auth group and auth users if not 
	        // already exists. 
			GroupMuvpnInfoObj[] mvnInfos = (GroupMuvpnInfoObj[])propertyManager.getPropList("group-muvpn-info");
			
			// Pass 1: Compare the MUVPN group and auth groups. 
			//         must match in name/authserver otherwise we have 
			//         to fix them before creating new MUVPN access rules.
			for (int i=0; i<mvnInfos.length; i++){
				// Pass 1 only repairs existing groups. When a non-user entry has the MUVPN group's
				// name but a different auth server, both the wrapper and its stored auth object
				// are switched to the MUVPN group's server. This lets pass 2 find the group by
				// name and server, so it creates only the groups that are really missing.
				String groupName = mvnInfos[i].getName();
				// populateTmpCaches runs before getAuthServer in both passes.
				mvnInfos[i].populateTmpCaches(propertyManager);
				String mGroupAuthServer = mvnInfos[i].getAuthServer();				

				// See if the auth group exists
				AuthGroupObjUI mObj = null;
				for (Iterator itr = allUserGroupObjs.iterator(); itr.hasNext();){

					AuthGroupObjUI objUI = (AuthGroupObjUI)itr.next();
					if (!objUI.isTypeUser() && groupName.equals(objUI.getName())) {
						mObj = objUI;
						break;
					}
				}
				
				// A matching group whose server already agrees is left untouched.
				if (mObj != null) {
				    if (!mGroupAuthServer.equals(mObj.getAuthServer())) {
				        logger.info("Correct the auth server of MUVPN group: "+groupName+" to: "+mGroupAuthServer);
				        mObj.setAuthServer(mGroupAuthServer);
				        AuthGroupObj mGroupObj = mObj.getAuthObj();
				        if (mGroupObj!=null){
				            mGroupObj.setAuthServer(mGroupAuthServer);
				            propertyManager.putProp(mGroupObj);
				        }
				    }
				}
			}

            // Pass 2: create missing auth groups and their auth users
			for (int i=0; i<mvnInfos.length; i++){
			    
			    String groupName = mvnInfos[i].getName();
			    mvnInfos[i].populateTmpCaches(propertyManager);
			    String mGroupAuthServer = mvnInfos[i].getAuthServer();                

			    // See if the auth group exists
			    AuthGroupObjUI mObj = AuthGroupObjUI.searchAuthGroupObj(allUserGroupObjs, groupName,
			            false, mGroupAuthServer);			    
			    // A group created here is appended to allUserGroupObjs, so the following stages
			    // and the contains checks treat it as existing.
			    if (mObj == null) {              
	                AuthGroupObj grpObj = UsrsGrpsUtils.newMuvpnGroupInDB(propertyManager, groupName, mGroupAuthServer);
			        if (grpObj != null){
	                    logger.warn("Creating the corresponding auth group object for MUVPN group: "+groupName);
			            allUserGroupObjs.add(AuthGroupObjUI.newAuthGroupObjUI(propertyManager, grpObj));
			        }
			    }			    
			}

		} catch (Throwable el){
		    el.printStackTrace();
		    logger.error(el.getMessage(), el);		
		}

		try{
		    
		    // Each account except "admin" and "status" receives a single-user auth group on the
		    // default auth server.
		    AccountObj[] usrs = (AccountObj[])propertyManager.getPropList("account");
		    for (int i=0; i<usrs.length; i++){
		        
		        String usrName = usrs[i].getName();
		        if (usrName.equals("admin") || usrName.equals("status"))
		            continue;
		        
		        // create auth group and auth users
                AuthGroupObj usrObj = AuthGroupObj.createUsrAuthGroupObj("tmp-name", usrName, "Firebox-DB");
                // The auth object is first built under the placeholder name "tmp-name" so that its
                // wrapper can be tested against the list. A unique auth-group name based on the
                // user name is generated only for an object that is actually stored.
                AuthGroupObjUI usrUI = AuthGroupObjUI.newAuthGroupObjUI(propertyManager, usrObj);
                // A null wrapper, or one already in the list, means nothing is stored for this
                // account.
                if (usrUI!=null && !allUserGroupObjs.contains(usrUI)){
                    usrObj.setName(NameGenerator.getUniqueName("auth-group", usrName, propertyManager));
                    propertyManager.putProp(usrObj);
                    allUserGroupObjs.add(usrUI);
                }		            

		    }		    
		} catch (Throwable el){
		    el.printStackTrace();
		    logger.error(el.getMessage(), el);
		}

		try{
		    
		    AuthGroupObj tmpObj;
		    FireboxGroupObj[] firebGrps = (FireboxGroupObj[])propertyManager.getPropList("user-group");
		    for (int i=0; i<firebGrps.length; i++){
		        
		        String usrName = firebGrps[i].getName();
		        
		        // create auth group and auth users
		        tmpObj = AuthGroupObj.createGrpAuthGroupObj("tmp-name", usrName, "Firebox-DB");
		        // Same placeholder-then-unique-name pattern as for accounts, applied to each user
		        // group as a group-type auth object.
		        AuthGroupObjUI grpUI = AuthGroupObjUI.newAuthGroupObjUI(propertyManager, tmpObj);
		        if (grpUI!=null && !allUserGroupObjs.contains(grpUI)){
		            tmpObj.setName(NameGenerator.getUniqueName("auth-group", usrName, propertyManager));
		            propertyManager.putProp(tmpObj);
		            allUserGroupObjs.add(grpUI);
		        }		            
		        
		    }		    
		} catch (Throwable el){
		    el.printStackTrace();
		    logger.error(el.getMessage(), el);
		}

		// fix other places that uses group names in old format
		try{
			// Service icons are split by type. MUVPN icons use their MUVPN user list, BOVPN icons
			// their BOVPN user list, and any other type uses both its from and its to addresses.
			ServiceIconObj[] svcIcons = (ServiceIconObj[])propertyManager.getPropList("service-icon");
			for (int i=0; i<svcIcons.length; i++){

			    // add auth group of svc objects
				String svcType = svcIcons[i].getType();
				// A null type is treated as the empty string, so such an icon falls into the
				// from/to branch.
				if (svcType==null) svcType="";
				if (svcType.equals("MUVPN")){
				    
					// MUVPN type
					WFSAddr[] muvpnUsrs = svcIcons[i].getMuvpnUsrs();
					for (int j=0; j<muvpnUsrs.length; j++){
						// genAuthGroupObj returns null for members it cannot or does not convert.
						// A null wrapper, or one already in the list, means nothing is stored for
						// that member.
						AuthGroupObj tmpObj = genAuthGroupObj(propertyManager, allUserGroupObjs, muvpnUsrs[j]);
						
						AuthGroupObjUI grpUI = AuthGroupObjUI.newAuthGroupObjUI(propertyManager, tmpObj);
						if ((grpUI==null) || allUserGroupObjs.contains(grpUI)){
						    continue;
						}						    
						        
						// create an auth group
						propertyManager.putProp(tmpObj);
						allUserGroupObjs.add(grpUI);
						
					}
					
				} else if (svcType.equals("BOVPN")){
				    
					// BOVPN Service
					WFSAddr[] bovpnUsrs = svcIcons[i].getBovpnUsrs();
					for (int j=0; j<bovpnUsrs.length; j++){

						// create an auth group
						AuthGroupObj tmpObj = genAuthGroupObj(propertyManager, allUserGroupObjs, bovpnUsrs[j]);
						AuthGroupObjUI grpUI = AuthGroupObjUI.newAuthGroupObjUI(propertyManager, tmpObj);
						if ((grpUI==null) || allUserGroupObjs.contains(grpUI)){
						    continue;
						}						    
						        
						// create an auth group
						propertyManager.putProp(tmpObj);
						allUserGroupObjs.add(grpUI);
					}

					// make sure that all PPTP users are converted
					for (int j=0; j<bovpnUsrs.length; j++){
					    // A second pass over the same members attaches the wrappers to the icon by
					    // display name. It runs after the first pass has created any missing
					    // groups, so new ones can be found.
					    String userName = bovpnUsrs[j].toString();
					    boolean foundUser = false;
					    
					    // rewrite all PPTP group to Firebox-DB now that all pptp users exist
					    if (userName.endsWith("(PPTP-Users)")){
					        // A name ending in "(PPTP-Users)" is rewritten to end with the default
					        // auth server in parentheses, so it is matched against that server's
					        // entries; for user u1 the text searched for ends with the default
					        // server name.
					        userName = userName.replace("(PPTP-Users)", "(Firebox-DB)");
					    }					    
	
					    for (Iterator itr = allUserGroupObjs.iterator(); itr.hasNext();){
					        AuthGroupObjUI objUI = (AuthGroupObjUI)itr.next();
					        String name = objUI.getDisplayName();
					        if (userName.equals(name)){
					            foundUser = true;
					            svcIcons[i].addBovpnUsrAuthObjs(objUI);
					            break;
					        }					        
						}
					    // A member with no matching wrapper is logged and left unattached.
					    if (!foundUser){					        
					        logger.warn("Could not find converted BOVPN user: "+userName);
					    }					    
					}
					
				} else {

				    // from
					WFSAddr[] fromAddrs = svcIcons[i].getFromAddrs();
					for (int j=0; j<fromAddrs.length; j++){
					    
						// create an auth group
						AuthGroupObj tmpObj = genAuthGroupObj(propertyManager, allUserGroupObjs, fromAddrs[j]);
						AuthGroupObjUI grpUI = AuthGroupObjUI.newAuthGroupObjUI(propertyManager, tmpObj);
						if ((grpUI==null) || allUserGroupObjs.contains(grpUI)){
						    continue;
						}						    
						        
						// create an auth group
						propertyManager.putProp(tmpObj);
						allUserGroupObjs.add(grpUI);
					}
					
					// to
					WFSAddr[] toAddrs = svcIcons[i].getToAddrs();
					for (int j=0; j<toAddrs.length; j++){
					    
						// create an auth group
						AuthGroupObj tmpObj = genAuthGroupObj(propertyManager, allUserGroupObjs, toAddrs[j]);
						AuthGroupObjUI grpUI = AuthGroupObjUI.newAuthGroupObjUI(propertyManager, tmpObj);
						if ((grpUI==null) || allUserGroupObjs.contains(grpUI)){
						    continue;
						}						    
						        
						// create an auth group
						propertyManager.putProp(tmpObj);
						allUserGroupObjs.add(grpUI);
					}
				}
			}
		} catch (Throwable el){
		    el.printStackTrace();
		    logger.error(el.getMessage(), el);
		}

	}	

	/**
	 * Converts each user-defined wfs-alias into an alias object of the same name, with its members
	 * translated by WFSAddrUtils. A translated member may come back as a plain string, as a member
	 * object, or as null; null is dropped and any other type is logged. Aliases whose name is
	 * already taken are skipped with a warning. Afterwards the whole original array, predefined
	 * aliases included, is deleted.
	 */
	public static void aliases_90(IPropertyManager propertyManager) {
		Assert.isTrue(propertyManager!=null);

		logger.info("Migrating to version 9.0, AliasTripletObject objects ...");

		AliasObj[] aliasObjs = (AliasObj[])propertyManager.getPropList("wfs-alias");
		for (int i=0; i<aliasObjs.length; i++){
			
			// Predefined aliases are not converted, but they are still deleted at the end.
			if (aliasObjs[i].isPredefined()) continue;

			String aliasName = aliasObjs[i].getName();		
			AliasTripletObj tmpAliasObj = (AliasTripletObj)propertyManager.getProp("alias", aliasName);
			// An existing alias of the same name is kept unchanged; the wfs-alias is not merged
			// into it.
			if (tmpAliasObj!=null){
				logger.warn("Alias: "+aliasName+" already exists, skip...");
				continue;
			}			
			
			tmpAliasObj = new AliasTripletObj(aliasName);			
			WFSAddr[] members = aliasObjs[i].getMembers();
			for (int j=0; j<members.length; j++){
				Object obj = WFSAddrUtils.toAliasTripletMember(propertyManager, aliasName, members[j], null, ".alm");
				if (obj!=null){
					if (obj instanceof String){
						tmpAliasObj.addMember((String)obj);
					} else if (obj instanceof AliasTripletMember){
						tmpAliasObj.addMember((AliasTripletMember)obj);
					} else {
						logger.warn("Not supporting member: "+obj);
					}					
				}
			}
			// The new alias is stored even if every member was dropped.
			propertyManager.putProp(tmpAliasObj);
		}
		
		propertyManager.delPropList(aliasObjs);
	}
	
	
	/**
	 * Converts service icons to policies.
	 */
	public static void policies_90(IPropertyManager propertyManager) {
		// Builds a PolicyObjUI for each non-DVCP service icon and rewrites its user addresses to
		// refer to auth groups. Maps any traffic management QoS priority onto the icon's QoS
		// marking, then saves with savePolicyToDB. Addresses that cannot be resolved are dropped
		// from the policy. The auth groups must already exist, which usersGroups_90 provides.
		Assert.isTrue(propertyManager!=null);

		logger.info("Migrating to version 9.0, ServiceIconObj objects ...");
		
		ServiceIconObj[] svcIconObjs = (ServiceIconObj[])propertyManager.getPropList("service-icon");
		ArrayList allUserGroupObjs = AuthGroupObjUI.getAllUsersGroups(propertyManager, true);

		for (int i=0; i<svcIconObjs.length; i++){

			// DVCP icons are skipped here; convertDvcp_90 compiles them separately.
			if (svcIconObjs[i].isDvcpObj()){
				continue;
			}
			
			String type = svcIconObjs[i].getType();
			PolicyObjUI policyUI = new PolicyObjUI(propertyManager, svcIconObjs[i]);
			// Firewall icons without local/remote pairs take their users from the from and to
			// lists. Icons with pairs take them from the BOVPN user list instead.
			if (type.equals("Firewall")){
				
				// localRemote
				if (svcIconObjs[i].getLocalRemotePairs().length==0){
					// from
					WFSAddr[] fromAddrs = svcIconObjs[i].getFromAddrs();
					// The temporary lists are cleared and refilled with only the addresses that
					// addAuthGroupInfo resolves.
					policyUI.clearTmpFromAddrs();
					for (int j=0; j<fromAddrs.length; j++){
						WFSAddr retAddr = addAuthGroupInfo(propertyManager, allUserGroupObjs, fromAddrs[j]);
						if (retAddr!=null)
							policyUI.addTmpFromAddr(retAddr);
					}

					// to
					WFSAddr[] toAddrs = svcIconObjs[i].getToAddrs();
					policyUI.clearTmpToAddrs();
					for (int j=0; j<toAddrs.length; j++){
						WFSAddr retAddr = addAuthGroupInfo(propertyManager, allUserGroupObjs, toAddrs[j]);
						if (retAddr!=null)
							policyUI.addTmpToAddr(retAddr);
					}
				}else{
					// fix PPTP objects in bovpnusers for migration support
					ArrayList tmplist = new ArrayList();
					// Members of the wrong type are converted with toFirewallAuthUsrOrGrp. Correct
					// ones are cloned before being passed to addAuthGroupInfo, which modifies its
					// argument, so the icon's own member stays unchanged.
					WFSAddr[] bovpnUsrs = svcIconObjs[i].getBovpnUsrs();
					for (int j=0; j<bovpnUsrs.length; j++){
						WFSAddr tmpAddr = bovpnUsrs[j];
						if (!(tmpAddr instanceof WFSAddrAuthGrpObj || tmpAddr instanceof WFSAddrAuthUsrObj)){
							logger
									.warn("Policy: "
											+ svcIconObjs[i].getName()
											+ ", user/group member: " + tmpAddr + " is not the correct type... converting.");
							tmpAddr = WFSAddrUtils.toFirewallAuthUsrOrGrp(propertyManager, tmpAddr);
							if (tmpAddr!=null)
								tmplist.add(tmpAddr);
						} else{
							tmpAddr = addAuthGroupInfo(propertyManager, allUserGroupObjs, (WFSAddr)tmpAddr.clone());
							if (tmpAddr!=null)
								tmplist.add(tmpAddr);
						}
					}								
					policyUI.setBovpnUsers(tmplist);
				}
				
			} else if (type.equals("MUVPN")){
				
				// correct incorrect object names
				if (svcIconObjs[i].getName().length()>42){
					// A MUVPN icon name longer than 42 characters is replaced by a unique
					// case-insensitive name generated with a length argument of 42. The icon is
					// first deleted under its old name, because the store is keyed by name.
					String newName = NameGenerator.getUniqueCaseInsensitiveName("service-icon", 
																				svcIconObjs[i].getName(),
																				"", 
																				42, 
																				propertyManager, 
																				new ArrayList());
					propertyManager.delProp(svcIconObjs[i]);
					svcIconObjs[i].setName(newName);		
				}

				// muvpn
				ArrayList tmplist = new ArrayList();
				WFSAddr[] muvpnUsrs = svcIconObjs[i].getMuvpnUsrs();
				for (int j=0; j<muvpnUsrs.length; j++){
					WFSAddr tmpAddr = muvpnUsrs[j];
					// Only auth user members are resolved directly, on a clone. Any other member
					// type is converted with toFirewallAuthUsr and kept if that returns non-null.
					if (tmpAddr instanceof WFSAddrAuthUsrObj){
						tmpAddr = addAuthGroupInfo(propertyManager, allUserGroupObjs, (WFSAddr)tmpAddr.clone());
						if (tmpAddr!=null)
							tmplist.add(tmpAddr);
						
					} else {
						logger
								.warn("Policy: "
										+ svcIconObjs[i].getName()
										+ ", user/group member: " + tmpAddr + " is not the correct type... converting.");
						tmpAddr = WFSAddrUtils.toFirewallAuthUsr(propertyManager, tmpAddr);
						if (tmpAddr!=null)
							tmplist.add(tmpAddr);
					}
				}								
				policyUI.setMuvpnUsers(tmplist);

			}
			// The icon's traffic management name is looked up as a QoS action. When it is found,
			// the marking is set to priority method 1 with a value derived from the QoS priority;
			// a missing QoS action only logs a warning. This depends on the qos objects still
			// being in the store, and qos_90 leaves them there.
			String trafficMgmt = svcIconObjs[i].getTrafficMgmt();
			if ((trafficMgmt!=null) && (!"".equals(trafficMgmt))) {
				QoSObj qos = (QoSObj)propertyManager.getProp("qos", trafficMgmt);
				if (qos==null) {
					logger.warn("Policy "+svcIconObjs[i].getName()+": QoS action '"+trafficMgmt+"' does not exist");
				} else {
					QoSMarkingObj marking = svcIconObjs[i].getQoSMarkingObj();
					marking.setPriorityMethod(1);
					// The QoS priority is translated by MappingUtils.fromQoSPriority and the
					// result parsed as an integer.
					marking.setPriorityValue(Integer.parseInt(MappingUtils.fromQoSPriority(qos.getPriority())));
				}
			}
			policyUI.savePolicyToDB();
		}
		
		
	}

	/**
	 * Encrypt IKEPolicyObj's shared keys.
	 */
	public static void encryptIKESharedKey(IPropertyManager propertyManager) {
		// Encrypts each IKE policy's preshared key and each MUVPN group's passphrase with
		// EncryptWrapper, putting every object back. Also points each MUVPN group's own IKE policy
		// at the Any-External local interface group. A null IKE policy list returns before the
		// MUVPN groups are touched.
		Assert.isTrue(propertyManager!=null);

		logger.info("Migrating to version 9.0, IKEPolicyObj objects - Encrypting shared keys ...");

		// encrypt the keys
		IKEPolicyObj[] ikeObjs = (IKEPolicyObj[])propertyManager.getPropList("ike-policy");
		if (ikeObjs==null){
			return;
		}
		for (int i=0; i<ikeObjs.length; i++){		
			// Each value is replaced by the output of EncryptWrapper.encrypt on what is currently
			// stored.
			String encryptKey = EncryptWrapper.encrypt(ikeObjs[i].getPresharedKey());
			ikeObjs[i].setPresharedKey(encryptKey);
			propertyManager.putProp(ikeObjs[i]);
		}
		
		// encrypt MUVPN group passphrase
		GroupMuvpnInfoObj[] gMuvpnInfoObjs = (GroupMuvpnInfoObj[])propertyManager.getPropList("group-muvpn-info");
		// A null MUVPN list ends the pass after the IKE keys have been encrypted.
		if (gMuvpnInfoObjs==null){
			return;
		}
		logger.info("Migrating to version 9.0, GroupMuvpnInfoObj objects - Encrypting passphrases ...");
		for (int i=0; i<gMuvpnInfoObjs.length; i++){		
			String encryptPassphrase = EncryptWrapper.encrypt(gMuvpnInfoObjs[i].getPassphrase());
			gMuvpnInfoObjs[i].setPassphrase(encryptPassphrase);
			propertyManager.putProp(gMuvpnInfoObjs[i]);			
			
			// update ike-policy's local if 
			IKEPolicyObj muvpnIkeObj = (IKEPolicyObj)propertyManager.getProp("ike-policy", gMuvpnInfoObjs[i].getName()+"_mu");
			if (muvpnIkeObj!=null){
				logger.info("  MUVPN group: "+gMuvpnInfoObjs[i].getName()+" - Updating ike policy's local-if ...");
				muvpnIkeObj.setLocalIfGroupName("Any-External");
				propertyManager.putProp(muvpnIkeObj);
			}
		}

	}
	
	/**
	 * For each QoS action, creates a traffic management object with the same name, alarm,
	 * bandwidth and connection rate, then turns QoS on in the system parameters. The QoS objects
	 * themselves stay in the store. With no QoS list, the method returns before the system
	 * parameters are touched.
	 */
	public static void qos_90(IPropertyManager propertyManager){
		QoSObj[] qosList = (QoSObj[])propertyManager.getPropList("qos");
		if (qosList==null) {
			return;
		}
		logger.info("Migrating QoS actions to Traffic Management actions and QoS Markings ...");
		boolean usedAction = false;
		for (int i=0; i<qosList.length; i++) {
			//convert to traffic action
			TrafficMgmtObj traffic = new TrafficMgmtObj(qosList[i].getName());
			traffic.setAlarm(qosList[i].getAlarm());
			traffic.setBandwidth(qosList[i].getBandwidth());
			traffic.setConnectionRate(qosList[i].getConnectionRate());
			propertyManager.putProp(traffic);
			if (QoSesListDialog.isUsedByOthers(propertyManager, traffic.getName())) {
				usedAction =true;
			}
		}
		// QoS is switched on whenever the list is non-null, even when it is empty.
		SystemParamsObj params = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
		params.setQoSEnable(true);
	}

	/**
	 * Add new interfaces.
	 */
	public static void newInterfaces_90(IPropertyManager propertyManager) {
		// Adds the built-in Any-BOVPN and Any-MUVPN interfaces.
		logger.info("Adding Any-BOVPN and Any-MUVPN aliases/interfaces");

		// add Any-BOVPN and Any-MUVPN interfaces
		InterfaceObj anyBOVPN = new InterfaceObj("Any-BOVPN", "Any BOVPN Tunnel", true);
		propertyManager.putProp(anyBOVPN);

		InterfaceObj anyMUVPN = new InterfaceObj("Any-MUVPN", "Any MUVPN Tunnel", true);
		propertyManager.putProp(anyMUVPN);
		// rebuildBuiltInAliases runs after both puts, so the new interfaces are already in the
		// store when the built-in aliases are rebuilt.
		ConfigUtils.rebuildBuiltInAliases(propertyManager);
	}

	/**
	 * Remove Tunnel-Switch and any references to it.
	 */
	public static void removeTunnelSwitch(IPropertyManager propertyManager) {		
		
		// remove the interface object
		InterfaceObj tunnelSwitch = (InterfaceObj)propertyManager.getProp("interface", "Tunnel-Switch");
		if (tunnelSwitch != null) {
			logger.info("Removing Tunnel-Switch interface object");
			propertyManager.delProp(tunnelSwitch);
		}
		
		// remove from interface groups
		InterfaceObj[] interfaces = (InterfaceObj[])propertyManager.getPropList("interface");		
		// The interface list is read after the deletion above, so the removed Tunnel-Switch object
		// is not among the groups scanned.
		for(InterfaceObj curInterface : interfaces) {
			InterfaceObj.Item tunnelSwitchItem = null;
			boolean isExternalMember = false;
			// Only items of type "Interface Group" are examined, and each item object is cast to
			// its member name string.
			for(InterfaceObj.Item curItem : curInterface.getItems()) {
				if (curItem.getType().equals("Interface Group")) {
				    	if (((String)(curItem.getItemObj())).equals("Tunnel-Switch"))
						tunnelSwitchItem = curItem;
				    	else if (((String)(curItem.getItemObj())).equals("Any-External"))
				    		isExternalMember = true;
				}
			}
			// When the group already contains Any-External, the Tunnel-Switch item is deleted.
			// Otherwise it is retargeted in place, keeping its position in the group.
			if (tunnelSwitchItem != null) {
				logger.info("Converting interface group '"+curInterface.getName()+"' to use 'Any-External' instead of 'Tunnel-Switch'");
				// convert interface group to use any-external in place of tunnel-switch
				if (!isExternalMember)
					tunnelSwitchItem.setItemObj("Any-External");
				else
					curInterface.delItem(tunnelSwitchItem);
			}
		}
		
		// remove from wfs-aliases
		AliasObj tunnelAlias = (AliasObj)propertyManager.getProp("wfs-alias", "Tunnel-Switch");
		if (tunnelAlias != null) {
			logger.info("Removing 'Tunnel-Switch' alias object");
			propertyManager.delProp(tunnelAlias);
		}
		
		// remove any firewall policy references to Tunnel-Switch
		ServiceIconObj[] svcIcons = (ServiceIconObj[])propertyManager.getPropList("service-icon");
		// Only alias-name entries in each icon's from list are checked; to lists are not changed
		// by this pass.
		for (ServiceIconObj curSvcIcon : svcIcons) {
			boolean isTunSwitchFound = false;
			boolean isExternalFound = false;
			WFSAddr[] fromAddrs = curSvcIcon.getFromAddrs();
			for (WFSAddr curAddr : fromAddrs) {
				if (curAddr instanceof WFSAddrAliasName) {
					String aliasName = ((WFSAddrAliasName)curAddr).getValue();
					if (aliasName.equals("Tunnel-Switch"))
						isTunSwitchFound = true;
					else if (aliasName.equals("Any-External"))
						isExternalFound = true;
				}
			}

			// Any-External is appended only when the from list did not already contain it.
			if (isTunSwitchFound) {
				logger.info("Removing 'Tunnel-Switch' alias from service icon '"+curSvcIcon.getName()+"'");
				// replace Tunnel-Switch with Any-External (unless Any-External is there)
				curSvcIcon.removeFromAddr(new WFSAddrAliasName(("Tunnel-Switch")));
				if (!isExternalFound)
					curSvcIcon.addFromAddr(new WFSAddrAliasName("Any-External"));
			}
		}
		
		// update DNAT rules to replace Tunnel-Switch with Any-External
		DnatRuleEntryObj[] dnats = (DnatRuleEntryObj[])propertyManager.getPropList("dnat-rule");
		// Each DNAT rule's from alias is compared exactly and changed in place; no putProp
		// follows.
		for (DnatRuleEntryObj curDnat : dnats) {
			if (curDnat.getFromAlias().equals("Tunnel-Switch")) {
				logger.info("Updating DNAT rule '"+curDnat.getName()+"' to use 'Any-External' instead of 'Tunnel-Switch'");
				curDnat.setFromAlias("Any-External");
			}
		}
	}


	/**
	 * Orders the MUVPN and BOVPN ipsec actions in one sequence.
	 */
	public static void orderIpsecActions_90(IPropertyManager propertyManager){
		// Numbers the ipsec actions into one sequence. MUVPN group actions take 0 to m-1 in list
		// order, and BOVPN tunnel actions follow from m. With 2 MUVPN groups and 3 tunnels, the
		// orders are 0 and 1, then 2, 3 and 4.
		logger.info("Ordering the ipsec actions ...");
		
		// Mu
		GroupMuvpnInfoObj[] muvpnInfoObjs = (GroupMuvpnInfoObj[])propertyManager.getPropList("group-muvpn-info");
		for (int i=0; i<muvpnInfoObjs.length; i++){
			String actionName = muvpnInfoObjs[i].getIPSecActionObjName();
			// A trailing "_mu" is stripped: "Sales_mu" becomes "Sales". The stripped name is both
			// saved on the group and used for the lookup. updateMuvpn_90 applies the same
			// stripping, so whichever of the two runs second finds no suffix.
			if (actionName.endsWith("_mu")){
				actionName = actionName.substring(0, (actionName.length()-"_mu".length()));
				muvpnInfoObjs[i].setIPSecActionObjName(actionName);
			}
			// The ipsec action must exist under this name; the lookup result is not null-checked.
			IPSecActionObj ipsecActionObj = (IPSecActionObj)propertyManager.getProp("ipsec-action", actionName);
			ipsecActionObj.setOrder(i);
		}

		// Bo
		int offSet = muvpnInfoObjs.length;
		// The BOVPN orders start at offSet, the number of MUVPN groups, so the two ranges never
		// overlap.
		BovpnTunnelObj[] bovpnTunnels = (BovpnTunnelObj[])propertyManager.getPropList("bovpn-tunnel");
		for (int i=0; i<bovpnTunnels.length; i++){
			String actionName = bovpnTunnels[i].getIPSecActionObjName();
			IPSecActionObj ipsecActionObj = (IPSecActionObj)propertyManager.getProp("ipsec-action", actionName);
			ipsecActionObj.setOrder(i+offSet);
		}
	}

	
	/**
	 * Update the MUVPN Obj.
	 */
	public static void updateMuvpn_90(IPropertyManager propertyManager){
		// For each MUVPN group, converts its pool and resources. Renames its "<group>_mu" address
		// pool to "<group>_mp", or creates an empty "<group>_mp" placeholder when the pool is
		// missing. Builds a "<group>_mr" address group from its allowed resources and strips "_mu"
		// from its ipsec action name. Adds a resource-to-pool local/remote pair to that action and
		// points its RAS user group at the pool.
		logger.info("Updating MUVPN groups ...");		
		GroupMuvpnInfoObj[] obj = (GroupMuvpnInfoObj[])propertyManager.getPropList("group-muvpn-info");
		for (int i=0; i<obj.length; i++){
			try{
				// address group
				AddressGroupObj addressGrp = (AddressGroupObj)propertyManager.getProp("address-group", 
																							obj[i].getName()+"_mu");
				// Both branches leave addressGrp named "<group>_mp", so the code below can use its
				// name either way.
				if (addressGrp==null){
					logger.error("  MUVPN group: "+obj[i].getName()+" - IP address pool does not exist; creating placeholder");
					addressGrp = new AddressGroupObj(obj[i].getName()+"_mp");
					propertyManager.putProp(addressGrp);
				} else {
					logger.info("  MUVPN group: "+obj[i].getName()+" - Updating address pool");
					// The pool is deleted before it is renamed, so it is re-filed under the new
					// name and the old key is not left behind.
					propertyManager.delProp(addressGrp);
					addressGrp.setName(obj[i].getName()+"_mp");
					propertyManager.putProp(addressGrp);
				}

				// allowed resource object and its address group
				logger.info("  MUVPN group: "+obj[i].getName()+" - Creating allowed resources");
				// When all traffic goes through the tunnel, an Alias resource for Any-External is
				// added first, so it is among the resources passed to
				// genAddressGroupObjFromResources.
				if (obj[i].isAllTrafficThruTunnel()) {
					GroupMuvpnInfoObj.AllowedResourceConfig resource = new GroupMuvpnInfoObj.AllowedResourceConfig();
					resource.setAccessType("Alias");
					resource.setValue("Any-External");
					obj[i].addAllowedResource(resource);
				}
				// The resources group is stored unconditionally as "<group>_mr".
				AddressGroupObj addresses = GroupMuvpnInfoObj.genAddressGroupObjFromResources(obj[i].getName()+"_mr",
																							obj[i].getAllowedResources(),
																							obj[i].isAllTrafficThruTunnel());
				propertyManager.putProp(addresses);
				
				//IPSEC Action
				String ipsecName = obj[i].getIPSecActionObjName();
				if (ipsecName.endsWith("_mu")) {
					logger.info("  MUVPN group: "+obj[i].getName()+" - Updating ipsec action's name");
					obj[i].setIPSecActionObjName(ipsecName.substring(0, ipsecName.length()-"_mu".length()));
				}
				IPSecActionObj ipsecobj = (IPSecActionObj)propertyManager.getProp("ipsec-action", obj[i].getIPSecActionObjName());
				if (ipsecobj != null) {
				    logger.info("  MUVPN group: "+obj[i].getName()+" - Updating ipsec action's tunnel route");
				    // The pair added is ("<group>_mr", "<group>_mp"): allowed resources first,
				    // address pool second. A missing ipsec action just skips this step.
				    ipsecobj.addLocalRemotePair(new LocalRemotePairAddrGroupsObj(addresses.getName(), addressGrp.getName()));
				}

				// The RAS user group, when present, is pointed at the renamed pool.
				RASUserGroupObj rasobj = obj[i].getRasUserGroupObj(propertyManager);
				if (rasobj != null ) {
				    logger.info("  MUVPN group: "+obj[i].getName()+" - Updating RAS user group's address group");
				    rasobj.setAddrGrpName(addressGrp.getName());
				}
			} catch(Exception e) {
				// Each group has its own try block, so an exception skips only the rest of that
				// group's steps.
				logger.error("Error converting MUVPN group '"+obj[i].getName()+"': "+e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Convert from 8.x to 9.0 BOVPN policies.
	 */
    public static void convertBovpnPolicies_90(IPropertyManager propertyManager) {

    	// Replaces each BOVPN service icon with firewall policies: an ".in" policy for traffic
    	// from the tunnel and an ".out" policy toward it, as the icon's pair directions require.
    	// When an icon's pairs equal its tunnel's pairs and its service is Any with default
    	// settings, the tunnel's default BOVPN policies are enabled instead. With consolidation
    	// on, an icon equal to an earlier converted one reuses and renames that policy. Progress
    	// goes to the UI in 21 steps, and a text log maps old names to new.
    	String eventSource = "convertBovpnPolicies_90";
        // 21 progress steps in total: one after removing the old icons, up to 20 during the loop,
        // and the rest sent at the end.
        int totalNumSteps = 21;
        int currentStep = 0;
        propertyManager
        .notifyUIEvent(eventSource, "file.open.status", "Converting to v9.0 - BOVPN policies");

        try {
    	    // update peer address in ike policies
    	    IKEPolicyObj[] ikeObjs = (IKEPolicyObj[])propertyManager.getPropList("ike-policy");
    	    for (int i=0; i<ikeObjs.length; i++) {
        		String peerAddr = ikeObjs[i].getPeerAddr();
        		if (peerAddr != null && peerAddr.equals("0.0.0.0"))
        		    ikeObjs[i].setPeerAddr("Any");
    	    }
        }
        catch (Throwable e) {
        	e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        // empty service icon object to help compare settings with other BOVPN policies
        ServiceIconObj anyServiceObj = new ServiceIconObj("default_name", "Any");
		// The new ServiceIconObj created just above, with service Any, is the reference. An old
		// Any-service policy whose settings equal this blank icon is covered by the tunnel's
		// default policies instead of getting new ones.
		ServiceIconObj[] svcIconObjs = (ServiceIconObj[])propertyManager.getPropList("service-icon");
		ArrayList bovpnPolicies = new ArrayList();
		logger.info("Removing old BOVPN policies...");
		// All BOVPN icons are collected and removed from the store before conversion. The removed
		// objects are still used below as the source of settings and as clone templates. For DVCP
		// icons the property flag is 16 during delProp and 8 afterwards.
		for (ServiceIconObj svcIconObj : svcIconObjs) {
		    if ("BOVPN".equals(svcIconObj.getType())) {
		        bovpnPolicies.add(svcIconObj);
		        boolean isDvcpObj = false;
		        if (svcIconObj.isDvcpObj()) {
		            svcIconObj.setProperty(16);
		            isDvcpObj=true;
		        }
		        propertyManager.delProp(svcIconObj);
		        if (isDvcpObj) {
		            svcIconObj.setProperty(8);
		        }
		    }
		}
        propertyManager
        .notifyUIEvent(eventSource, "file.open.progress", null);
        currentStep++;

        int bovpnPolicyCount = 0;
        // One progress event is sent every numStepsPerDot policies. For 45 policies that is 45/20
        // = 2, an event on every second policy. With fewer than 20 policies it is 0, and the loop
        // sends none.
        int numStepsPerDot = bovpnPolicies.size()/(totalNumSteps-1);

        // check whether BOVPN policies with equal settings should be consolidated
        boolean consolidate = false;
        try {
        	String value = VpmProperties.getInstance().getProperty("config.convert.90.bovpn.consolidate");
        	if (value != null) {
        		// Consolidation is on only when the property matches one of y, yes, yep, 1, true,
        		// on, enable or enabled exactly. String.matches is case-sensitive and needs the
        		// whole value to match, so "Yes" leaves it off.
        		if (value.matches("y|yes|yep|1|true|on|enable[d]?"))
            		consolidate = true;
        	}
        }
        catch (Exception e) {
        	logger.warn("Error getting properties file: "+e);
        }

        // write data to log as we progress
        StringBuffer log = new StringBuffer();
        log.append("BOVPN Policy Conversion Log "+(new SimpleDateFormat()).format(new Date()));
        log.append("\r\n\r\n8.x Policy\t->\t9.0 Policies");
        log.append("\r\n------------------------------------------------------------");

        // Holds the policies created from icons whose pairs equal their tunnel's pairs; later
        // icons can reuse these when consolidating.
        Vector reusablePolicies = new Vector();

        for (Iterator iter = bovpnPolicies.iterator(); iter.hasNext();) {
            ServiceIconObj oldPolicy = (ServiceIconObj)iter.next();
        	// Each icon is converted in its own try block, so one failure is logged and the next
        	// icon still runs. The inner try keeps a failing progress notification from aborting
        	// the conversion.
        	try {
	            try {
	                bovpnPolicyCount++;
	                if (numStepsPerDot > 0) {
	                    if (0 == (bovpnPolicyCount % numStepsPerDot)) {
	                        if (currentStep < totalNumSteps) {
	                        	propertyManager.notifyUIEvent(eventSource,
	                                "file.open.progress", null);
	                        	currentStep++;
	                        }
	                    }
	                }
	            }
	            catch (Throwable e) {
	                e.printStackTrace();
	            }

		        logger.info("Converting BOVPN policy: " + oldPolicy.getName());
		        log.append("\r\n"+oldPolicy.getName()+"\t->\t");
		
		        String bovpnTunnelName = oldPolicy.getBovpnTunnelName();
		        String oldService = oldPolicy.getService();
				LocalRemotePairObj[] localRemotePairs = oldPolicy.getLocalRemotePairs();
				BovpnTunnelObj bovpnTunnel = (BovpnTunnelObj)propertyManager.getProp("bovpn-tunnel", bovpnTunnelName);
				// The tunnel named by the icon must exist.
				LocalRemotePairObj[] bovpnTunnelPairs = bovpnTunnel.getLocalRemotePairs();

				// Pairs are compared position by position, so the same pairs in a different order
				// count as different settings.
				boolean equalSettings = (localRemotePairs.length == bovpnTunnelPairs.length);				
				if (equalSettings) {
					// compare tunnel policy local---remote pairs with BOVPN tunnel local->remote pairs
					for (int i=0; i<localRemotePairs.length; i++) {
						if (!localRemotePairs[i].equals(bovpnTunnelPairs[i])) {
							equalSettings = false;
							break;
						}
					}
				}


				// determine whether we need an in and/or out policy.
				boolean needIN = false;
				// Direction decides which policies are needed. bi-directional needs both.
				// remote-to-local needs the inbound one. Any other value counts as outbound. For
				// pairs [local-to-remote, remote-to-local], the first sets needOUT and the second
				// sets needIN and ends the loop.
				boolean needOUT = false;
				for (LocalRemotePairObj pair : localRemotePairs) {
					if (pair.getDir().equals("bi-directional")) { 
						needIN = true; needOUT = true;
						break;
					}

					if (pair.getDir().equals("remote-to-local")) {
						needIN = true;
						if (needOUT)
							break;
					} else {
						needOUT = true;
						if (needIN)
							break;
					}
				}

				// check to see if there are any identical policy that we can reuse
				boolean isInPolicyAdded = false;
				boolean isOutPolicyAdded = false;

				// Reuse applies only to non-DVCP icons whose pairs equal the tunnel's. For service
				// Any with default settings, the tunnel's default allow policies are updated and
				// the tunnel is set to allow all traffic. For any other service, with
				// consolidation on, the first earlier policy with the matching suffix and equal
				// settings is extended to this tunnel.
				if (equalSettings && !oldPolicy.isDvcpObj()) {
					if (oldService.equals("Any")) {
						if (anyServiceObj.hasEqualSettings(oldPolicy)) {
							// keep Allow-BOVPN.in/out policies and update them accordingly
							log.append("BOVPN-Allow.in, BOVPN-Allow.out");
							ConfigUtils.updateDefaultBovpnPolicy(propertyManager, bovpnTunnelName, true);
							bovpnTunnel.setAllowAllTraffic(true);
							isInPolicyAdded = true;
							isOutPolicyAdded = true;
						}
					}
					else {
						// Without consolidation, an icon with a non-Any service always gets its
						// own new policies below.
						if (consolidate) {
							if (needIN) {
								for (Iterator setterIter = reusablePolicies.iterator(); setterIter.hasNext();) {
									ServiceIconObj currentSetter = (ServiceIconObj)setterIter.next();
									if (!currentSetter.getName().endsWith(".in"))
										continue;
									if (oldPolicy.hasEqualSettings(currentSetter)) {
										log.append(currentSetter.getName());
										ConfigUtils.updateBovpnPolicy(propertyManager, currentSetter, bovpnTunnelName, true, true);
										// rename to be BOVPN-<service>.in if it isn't already
										if (!currentSetter.getDescr().equals("Consolidated BOVPN Policy")) {
											// A reused policy is renamed once to a unique
											// "BOVPN-<service>.in" name and given the description
											// "Consolidated BOVPN Policy". That description keeps
											// it from being renamed again when a third icon reuses
											// it.
											String newName = NameGenerator.getUniqueCaseInsensitiveName(
												"service-icon",
												"BOVPN-"+currentSetter.getService(),
												".in",
												42,
												propertyManager,
												new ArrayList());
											log.append(" ["+currentSetter.getName()+" renamed "+newName+"] ");
											propertyManager.delProp(currentSetter);
											currentSetter.setName(newName);
											currentSetter.setDescr("Consolidated BOVPN Policy");
											propertyManager.putProp(currentSetter);
										}
										log.append(", ");
										isInPolicyAdded = true;
										break;
									}
								}
							}
							if (needOUT) {
								for (Iterator setterIter = reusablePolicies.iterator(); setterIter.hasNext();) {
									ServiceIconObj currentSetter = (ServiceIconObj)setterIter.next();
									if (!currentSetter.getName().endsWith(".out"))
										continue;
									if (oldPolicy.hasEqualSettings(currentSetter)) {
										log.append(currentSetter.getName());
										ConfigUtils.updateBovpnPolicy(propertyManager, currentSetter, bovpnTunnelName, false, true);
										// rename to be BOVPN-<service>.out if it isn't already
										if (!currentSetter.getDescr().equals("Consolidated BOVPN Policy")) {
											String newName = NameGenerator.getUniqueCaseInsensitiveName(
												"service-icon",
												"BOVPN-"+currentSetter.getService(),
												".out",
												42,
												propertyManager,
												new ArrayList());
											log.append(" ["+currentSetter.getName()+" renamed "+newName+"] ");
											propertyManager.delProp(currentSetter);
											currentSetter.setName(newName);
											currentSetter.setDescr("Consolidated BOVPN Policy");
											propertyManager.putProp(currentSetter);
										}
										isOutPolicyAdded = true;
										break;
									}
								}
							}
						}
					}
				}
				
				// A new inbound policy is a clone of the old icon, renamed with a unique ".in"
				// suffix, retyped to Firewall and stripped of addresses. With equal settings, the
				// source is the whole tunnel and the destination is Any, or each BOVPN user.
				// Otherwise, each remote-to-local or bi-directional pair adds its remote address
				// via the tunnel as source and its local address as destination, once per BOVPN
				// user when there are users.
				if (needIN && !isInPolicyAdded) {
		    	    ServiceIconObj inPolicy = (ServiceIconObj)oldPolicy.clone();
		    	    inPolicy.setName(NameGenerator.getUniqueCaseInsensitiveName("service-icon", oldPolicy.getName(), ".in",
		    	                    42, propertyManager, new ArrayList()));        		    
		    	    inPolicy.setType("Firewall");
		    	    inPolicy.clearFromAddrs();
		    	    inPolicy.clearToAddrs();
		    	    PolicyObjUI inPolicyObjUI = new PolicyObjUI(propertyManager, inPolicy);		    	                	    
		    	    if (equalSettings) {
				    	if (oldPolicy.getBovpnUsrsAuthObjs().length>0) {
				    	    for (AuthGroupObjUI user : oldPolicy.getBovpnUsrsAuthObjs()) {
		    		            // Throughout this method, the tunnel-side triplet member is built
		    		            // with 2 as the last argument and the local-side member with 1.
		    		            inPolicyObjUI.addTmpFromAddr(new WFSAddrAliasTripletMember("Any", "Any", bovpnTunnelName, 2));	    	    	
		    		            inPolicyObjUI.addTmpToAddr(new WFSAddrAliasTripletMember(user, "Any", "Any", 1));	    	    	
				    	    }
				    	}
				    	else {
		    	            inPolicyObjUI.addTmpFromAddr(new WFSAddrAliasTripletMember("Any", "Any", bovpnTunnelName, 2));
		    	            inPolicyObjUI.addTmpToAddr(new WFSAddrAliasName("Any"));
				    	}
		    	    }
		    	    else {
		    	        for (LocalRemotePairObj pair : localRemotePairs) {
		    	            if ("bi-directional".equals(pair.getDir()) ||
		    	                    "remote-to-local".equals(pair.getDir())){
		    	                
			    		        if (oldPolicy.getBovpnUsrsAuthObjs().length>0) {
			    		            for (AuthGroupObjUI user : oldPolicy.getBovpnUsrsAuthObjs()) {
		    		            	    inPolicyObjUI.addTmpFromAddr(new WFSAddrAliasTripletMember("Any", pair.getRemoteAddr().toString(), bovpnTunnelName, 2));	    	    	
					    	            inPolicyObjUI.addTmpToAddr(new WFSAddrAliasTripletMember(user, pair.getLocalAddr().toString(), "Any", 1));	    	    	
		    	                    }
			    		        }
				    		    else {
			    	    	        inPolicyObjUI.addTmpFromAddr(new WFSAddrAliasTripletMember("Any", pair.getRemoteAddr().toString(), bovpnTunnelName, 2));
		    	                    inPolicyObjUI.addTmpToAddr(new WFSAddrAliasTripletMember("Any", pair.getLocalAddr().toString(), "Any", 1));
			    		        }
		    	            }
		    	        }
		    	    }
		
		    	    log.append(inPolicyObjUI.getPolicyObj().getName()+", ");		    
					inPolicyObjUI.savePolicyToDB();
			
		    	    // Only policies created from equal-settings icons are offered for later reuse.
		    	    if (equalSettings)
		    	    	reusablePolicies.add(inPolicyObjUI.getPolicyObj());
		            // update the dvcp flags
		    	    if (oldPolicy.isDvcpObj()) {
		    	        // For DVCP icons, the stored policy is read back under its new name, and
		    	        // every alias in its from and to lists is given property 8 and marked
		    	        // predefined.
		    	        ServiceIconObj tmpSvcObj = (ServiceIconObj)propertyManager.getProp("service-icon", inPolicy.getName());
		    	        for (String name : tmpSvcObj.getFromAliases()) {
		    	            AliasTripletObj alObj = (AliasTripletObj)propertyManager.getProp("alias", name);
		    	            if (alObj != null) {
		    	                alObj.setProperty(8);
		    	                alObj.setPredefined(true);
		    	            }		    	            
		    	        }		    	        
		    	        for (String name : tmpSvcObj.getToAliases()) {
		    	            AliasTripletObj alObj = (AliasTripletObj)propertyManager.getProp("alias", name);
		    	            if (alObj != null) {
		    	                alObj.setProperty(8);
		    	                alObj.setPredefined(true);
		    	            }		    	             
		    	        }
		    	    }
				}
				
				// Mirror of the inbound case with source and destination swapped. The tunnel side
				// becomes the destination, and local-to-remote or bi-directional pairs are used.
				if (needOUT && !isOutPolicyAdded) {
		    	    ServiceIconObj outPolicy = (ServiceIconObj)oldPolicy.clone();
		    	    outPolicy.setName(NameGenerator.getUniqueCaseInsensitiveName("service-icon", oldPolicy.getName(), ".out",
		    	                    42, propertyManager, new ArrayList()));        		    
		    	    outPolicy.setType("Firewall");
		    	    outPolicy.clearFromAddrs();
		    	    outPolicy.clearToAddrs();
		    	    PolicyObjUI outPolicyObjUI = new PolicyObjUI(propertyManager, outPolicy);		    	                	    
		    	    if (equalSettings) {
				    	if (oldPolicy.getBovpnUsrsAuthObjs().length>0) {
				    	    for (AuthGroupObjUI user : oldPolicy.getBovpnUsrsAuthObjs()) {
		    		            outPolicyObjUI.addTmpToAddr(new WFSAddrAliasTripletMember("Any", "Any", bovpnTunnelName, 2));	    	    	
		    		            outPolicyObjUI.addTmpFromAddr(new WFSAddrAliasTripletMember(user, "Any", "Any", 1));	    	    	
				    	    }
				    	}
				    	else {
		    	            outPolicyObjUI.addTmpToAddr(new WFSAddrAliasTripletMember("Any", "Any", bovpnTunnelName, 2));
		    	            outPolicyObjUI.addTmpFromAddr(new WFSAddrAliasName("Any"));
				    	}
		    	    }
		    	    else {
		    	        // Pairs with remote-to-local direction add nothing to the outbound policy.
		    	        for (LocalRemotePairObj pair : localRemotePairs) {
		    	            if ("bi-directional".equals(pair.getDir()) ||
		    	                    "local-to-remote".equals(pair.getDir())){
		    	                
			    		        if (oldPolicy.getBovpnUsrsAuthObjs().length>0) {
			    		            for (AuthGroupObjUI user : oldPolicy.getBovpnUsrsAuthObjs()) {
		    		            	    outPolicyObjUI.addTmpToAddr(new WFSAddrAliasTripletMember("Any", pair.getRemoteAddr().toString(), bovpnTunnelName, 2));	    	    	
					    	            outPolicyObjUI.addTmpFromAddr(new WFSAddrAliasTripletMember(user, pair.getLocalAddr().toString(), "Any", 1));	    	    	
		    	                    }
			    		        }
				    		    else {
			    	    	        outPolicyObjUI.addTmpToAddr(new WFSAddrAliasTripletMember("Any", pair.getRemoteAddr().toString(), bovpnTunnelName, 2));
		    	                    outPolicyObjUI.addTmpFromAddr(new WFSAddrAliasTripletMember("Any", pair.getLocalAddr().toString(), "Any", 1));
			    		        }
		    	            }
		    	        }
		
		    	    }
		
		    	    log.append(outPolicyObjUI.getPolicyObj().getName());		    
					outPolicyObjUI.savePolicyToDB();

		    	    if (equalSettings)
		    	    	reusablePolicies.add(outPolicyObjUI.getPolicyObj());
		            // update the dvcp flags
		    	    if (oldPolicy.isDvcpObj()) {
		    	        ServiceIconObj tmpSvcObj = (ServiceIconObj)propertyManager.getProp("service-icon", outPolicy.getName());
		    	        for (String name : tmpSvcObj.getFromAliases()) {
		    	            AliasTripletObj alObj = (AliasTripletObj)propertyManager.getProp("alias", name);
		    	            if (alObj != null) {
		    	                alObj.setProperty(8);
		    	                alObj.setPredefined(true);
		    	            }		    	            
		    	        }		    	        
		    	        for (String name : tmpSvcObj.getToAliases()) {
		    	            AliasTripletObj alObj = (AliasTripletObj)propertyManager.getProp("alias", name);
		    	            if (alObj != null) {
		    	                alObj.setProperty(8);
		    	                alObj.setPredefined(true);
		    	            }		    	             
		    	        }
		    	    }
				}
        	}
        	catch (Exception e) {
        		logger.error("Error converting BOVPN policy '"+oldPolicy.getName()+"': "+e);
        		e.printStackTrace();
        	}
        }

		// write the conversion log
        try {
        	log.append("\r\n\r\nDone");
        	String basePath = VpmProperties.getInstance().getProperty("APPDATA_COMMON_TOP");
        	// Without APPDATA_COMMON_TOP, the log is written relative to the working directory. A
        	// write failure only logs a warning and the conversion continues.
        	String logPath = basePath==null ? BOVPN_CONVERT_LOG_NAME : basePath+File.separator+"pm"+File.separator+BOVPN_CONVERT_LOG_NAME;
        	FileWriter writer = new FileWriter(logPath);
        	writer.write(log.toString());
        	writer.close();
        }
        catch (Exception e) {
        	logger.warn("Error writing BOVPN policy conversion log to a file: "+e);
        	e.printStackTrace();
        }

        // update the local-if for ike policies to the first external interface
        ArrayList interfaces = ConfigUtils.getLicensedExternalInterfacesObjs(propertyManager);
        // Members of BOVPN IKE policy groups with no local interface are given the first licensed
        // external interface's name; values already set are kept.
        if (interfaces!=null && !interfaces.isEmpty()){
            String tmpIfObjName = ((InterfaceObj)interfaces.get(0)).getName();            
            ArrayList ikePolicyGroups = IKEPolicyGroup.getBOVPNIKEPolicyGroups(propertyManager);
            for (Iterator iter=ikePolicyGroups.iterator(); iter.hasNext();){
                IKEPolicyGroup group = (IKEPolicyGroup)iter.next();
                IKEPolicyObj[] memberObjs = group.getMembers();
                for (int i=0; i<memberObjs.length; i++){
                    String localIf = memberObjs[i].getLocalIfGroupName();
                    if (localIf==null || localIf.length()==0){
                        memberObjs[i].setLocalIfGroupName(tmpIfObjName);
                    }
                }
            }
    	    // Sends the progress events not yet sent, so the UI receives all 21 steps. This
    	    // happens only inside the branch that found an external interface.
    	    for (int i=currentStep; i<totalNumSteps; i++) {
    	        propertyManager
    	        .notifyUIEvent(eventSource, "file.open.progress", null);
    	    }
        }
    }


	/**
	 * Convert DVCP flags in policies to service objects, and regen the policies in memory.
	 */
	public static void convertDvcp_90(IPropertyManager propertyManager) {
		// Removes every DVCP policy, then recompiles each DVCP service icon into new policies with
		// PolicyCompiler and stores them. Before compiling, the icon's schedule is set to "Always
		// On". An empty service is filled from the removed policy whose name is the icon name with
		// "BOVPN" replaced by "Tunnel" and ".in" and ".out" removed; "BOVPN-x.in" looks up
		// "Tunnel-x". With no match, the service becomes Any.
		PolicyObj[] policies = (PolicyObj[])propertyManager.getPropList("policy");
		Hashtable names = new Hashtable();
		for (PolicyObj policy : policies) {
			// Service names are saved by policy name, because the policies are deleted before the
			// icons that need those names are processed.
			if (policy.isDvcpObj()) {
				// store the service name for later restore (in case service name is empty)
				names.put(policy.getName(),policy.getService());

				// remove from the memory manager
				policy.setProperty(16);
				propertyManager.delProp(policy);
			}
		}
		
		ServiceIconObj[] svcIcons = (ServiceIconObj[])propertyManager.getPropList("service-icon");
		PolicyCompiler compiler = new PolicyCompiler(propertyManager);
		for (ServiceIconObj svcIcon : svcIcons) {
			if (svcIcon.isDvcpObj()) {
				// set the new schedule info
				svcIcon.setSchedule("Always On");

				// set the service obj field if it's empty
				if (svcIcon.getService()==null || svcIcon.getService().length()==0) {
					// String.replace changes every occurrence, not just the first, of each
					// searched text.
					String service = (String)names.get(svcIcon.getName().replace("BOVPN", "Tunnel")
																	.replace(".in","")
																	.replace(".out",""));
					if (service==null)
						svcIcon.setService("Any");
					else
						svcIcon.setService(service);
				}
				
				// compile policies from this dvcp obj
				svcIcon.setProperty(16);
				// The icon carries flag 16 while it is compiled and 8 afterwards. Each new policy
				// is stored first and flagged 8 after.
				ArrayList newPolicies = compiler.compile(svcIcon);
				svcIcon.setProperty(8);
				for (Iterator iter=newPolicies.iterator(); iter.hasNext();){
					PolicyObj tmpObj = (PolicyObj)iter.next();
					propertyManager.putProp(tmpObj);
					tmpObj.setProperty(8);
				}
			}
		}
	}
	
	/**
	 * Builds, without storing it, an auth group object for an old user or group address, named
	 * uniquely after the user or group. Auth groups and auth users map directly; a default-server
	 * user without an account gives null. PPTP and MUVPN groups are only checked against
	 * allUserGroupObjs and always give null. PPTP and MUVPN users give null when their group is
	 * missing or uses the default server; otherwise a user object is built. Other address types
	 * give null.
	 */
	private static AuthGroupObj genAuthGroupObj(IPropertyManager propertyManager,
	        				ArrayList allUserGroupObjs,
	        				WFSAddr oldAddr){
	    
	    if (oldAddr==null){
	        return null;
	    }	    

	    AuthGroupObj tmpObj = null;
	    if (oldAddr instanceof WFSAddrAuthGrpObj){
			String groupName = ((WFSAddrAuthGrpObj)oldAddr).getGroup();
			String authServer = ((WFSAddrAuthGrpObj)oldAddr).getAuthServer();
			tmpObj = AuthGroupObj.createGrpAuthGroupObj(NameGenerator.getUniqueName("auth-group", groupName, propertyManager), groupName, authServer);
			
	    } else if (oldAddr instanceof WFSAddrAuthUsrObj){
			String usrName = ((WFSAddrAuthUsrObj)oldAddr).getUser();
			String authServer = ((WFSAddrAuthUsrObj)oldAddr).getAuthServer();

			// Only default-server users are checked against local accounts; users of other servers
			// are converted without a lookup.
			if (authServer.equals("Firebox-DB")){
				//Catch the case that the user might have deleted the user from Firebox auth db
				AccountObj usrAccountObj = (AccountObj) propertyManager.getProp("account", usrName);
				if (usrAccountObj==null){
					logger.warn ("Firebox-DB user: "+usrName+" does not exist, removing from the policy.");
					return null;
				}
			}
			tmpObj = AuthGroupObj.createUsrAuthGroupObj(NameGenerator.getUniqueName("auth-group", usrName, propertyManager), usrName, authServer);
			
	    } else if (oldAddr instanceof WFSAddrPptpGrpObj){
			String grpName = ((WFSAddrPptpGrpObj)oldAddr).getGroup();
			// PPTP group addresses produce no object here; the search only decides whether a
			// warning is logged.
			boolean foundGrp = false;
			if (grpName!=null && !grpName.equals("")){
				for (Iterator itr = allUserGroupObjs.iterator(); itr.hasNext();){
					AuthGroupObjUI objUI = (AuthGroupObjUI)itr.next();
					if (!objUI.isTypeUser() && objUI.getName().equals(grpName)){
						foundGrp = true;
						break;
					}
				}
			}
			if (!foundGrp){
				logger.warn ("PPTP group: "+grpName+" does not exist");
			}
	    	
	    } else if (oldAddr instanceof WFSAddrPptpUserObj){
			String usrName = ((WFSAddrPptpUserObj)oldAddr).getUser();
			String grpName = ((WFSAddrPptpUserObj)oldAddr).getGroup();
			AuthGroupObjUI pptpObj = null;
			if (grpName!=null && !grpName.equals("")){
				for (Iterator itr = allUserGroupObjs.iterator(); itr.hasNext();){
					AuthGroupObjUI objUI = (AuthGroupObjUI)itr.next();
					if (!objUI.isTypeUser() && objUI.getName().equals(grpName)){
						pptpObj = objUI;
						break;
					}
				}
			}
			if (pptpObj==null){
				logger.warn ("PPTP group: "+grpName+" does not exist");
				return null;				
			}

			// For a PPTP group on the default auth server, no object is created; the account
			// lookup only decides whether a warning is logged. For other servers, the user is
			// built on the PPTP group's server.
			if (pptpObj!=null && pptpObj.getAuthServer().equals("Firebox-DB")){
				AccountObj usrAccountObj = (AccountObj) propertyManager.getProp("account", usrName);
				if (usrAccountObj==null){
					logger.warn ("Firebox-DB user: "+usrName+" does not exist, removing from the policy.");
				}
				return null;
			}
			String authName = pptpObj.getAuthServer();
			tmpObj = AuthGroupObj.createUsrAuthGroupObj(NameGenerator.getUniqueName("auth-group", usrName, propertyManager), usrName, authName);
			
	    } else if (oldAddr instanceof WFSAddrMuvpnGrpObj){
			
			String groupName = ((WFSAddrMuvpnGrpObj)oldAddr).getGroup();
			String authServer = ((WFSAddrMuvpnGrpObj)oldAddr).getAuthServer();
			boolean foundGrp = false;
			if (groupName!=null && !groupName.equals("")){
				for (Iterator itr = allUserGroupObjs.iterator(); itr.hasNext();){
					AuthGroupObjUI objUI = (AuthGroupObjUI)itr.next();
					// MUVPN groups must match on both name and auth server, unlike PPTP groups,
					// which match on name alone.
					if (!objUI.isTypeUser() && objUI.getName().equals(groupName) && objUI.getAuthServer().equals(authServer)){
						foundGrp = true;
						break;
					}
				}
			}
			if (!foundGrp){
				logger.warn ("MUVPN group: "+groupName+" does not exist");
			}
	    	
	    } else if (oldAddr instanceof WFSAddrMuvpnUserObj){
	        
			String usrName = ((WFSAddrMuvpnUserObj)oldAddr).getUser();
			String groupName = ((WFSAddrMuvpnUserObj)oldAddr).getGroup();
			String authServer = ((WFSAddrMuvpnUserObj)oldAddr).getAuthServer();			
			AuthGroupObjUI muvpnObj = null;
			if (groupName!=null && !groupName.equals("")){
				for (Iterator itr = allUserGroupObjs.iterator(); itr.hasNext();){
					AuthGroupObjUI objUI = (AuthGroupObjUI)itr.next();
					if (!objUI.isTypeUser() && objUI.getName().equals(groupName) && objUI.getAuthServer().equals(authServer)){
						muvpnObj = objUI;
						break;
					}
				}
			}
			if (muvpnObj==null){
				logger.warn ("MUVPN group: "+groupName+" does not exist");
				return null;				
			}

			// For a MUVPN group on the default auth server, no object is created; the account
			// lookup only decides whether a warning is logged.
			String tmpAuthServer = muvpnObj.getAuthServer();
			if (tmpAuthServer.equals("Firebox-DB")){
				AccountObj usrAccountObj = (AccountObj) propertyManager.getProp("account", usrName);
				if (usrAccountObj==null){
					logger.warn ("Firebox-DB user: "+usrName+" does not exist, removing from the policy.");
				}
				return null;
			}

			// The user is created on the address's own auth server, which the group search has
			// already required to equal the group's server.
			tmpObj = AuthGroupObj.createUsrAuthGroupObj(NameGenerator.getUniqueName("auth-group", usrName, propertyManager), usrName, authServer);
			
	    }
	    
	    return tmpObj;
	}
	
	/**
	 * Resolves an old user or group address to its auth group and records that group's name on the
	 * address itself. Returns the same object, or null when no matching entry exists in
	 * allUserGroupObjs. Because the argument is modified, callers that must keep the original pass
	 * a clone. A static NAT address whose destination is neither the fixed literal it is compared
	 * with nor a valid host is set to that literal. Any other type is returned unchanged.
	 */
	private static WFSAddr addAuthGroupInfo(IPropertyManager propertyManager,
							   	    ArrayList allUserGroupObjs,
									WFSAddr oldAddr){
		if (oldAddr==null){
		    return null;
		}	    
		
		// Auth groups and auth users are matched by name, type and auth server together.
		if (oldAddr instanceof WFSAddrAuthGrpObj){
			String groupName = ((WFSAddrAuthGrpObj)oldAddr).getGroup();
			String authServer = ((WFSAddrAuthGrpObj)oldAddr).getAuthServer();
			
			// find the associated auth group obj
			AuthGroupObjUI groupObj = AuthGroupObjUI.searchAuthGroupObj(allUserGroupObjs, groupName, false, authServer);
			if (groupObj==null){
				logger.warn("Fail to locate group: "+groupName+" in auth-server: "+authServer);
				return null;
			}
			((WFSAddrAuthGrpObj)oldAddr).setAuthGroupName(groupObj.getAuthObj().getName());
			
		} else if (oldAddr instanceof WFSAddrAuthUsrObj){
			String usrName = ((WFSAddrAuthUsrObj)oldAddr).getUser();
			String authServer = ((WFSAddrAuthUsrObj)oldAddr).getAuthServer();
			
			// find the associated auth group obj
			AuthGroupObjUI usrObj = AuthGroupObjUI.searchAuthGroupObj(allUserGroupObjs, usrName, true, authServer);
			if (usrObj==null){
				logger.warn("Fail to locate user: "+usrName+" in auth-server: "+authServer);
				return null;
			}
			((WFSAddrAuthUsrObj)oldAddr).setAuthGroupName(usrObj.getAuthObj().getName());
			
		} else if (oldAddr instanceof WFSAddrPptpGrpObj){			
			String groupName = ((WFSAddrPptpGrpObj)oldAddr).getGroup();
			AuthGroupObjUI pptpObj = null;
			// PPTP groups are matched by unique group name only. A null name skips the search and
			// ends in the warning and a null return.
			if (groupName!=null){				
				pptpObj = AuthGroupObjUI.searchUniqueGroup(allUserGroupObjs, groupName);
			}
			if (pptpObj==null){
				logger.warn("Fail to locate PPTP group: "+groupName);
				return null;
			}			
			((WFSAddrPptpGrpObj)oldAddr).setAuthGroupName(pptpObj.getAuthObj().getName());
			
		} else if (oldAddr instanceof WFSAddrPptpUserObj){
			String usrName = ((WFSAddrPptpUserObj)oldAddr).getUser();
			AuthGroupObjUI pptpObj = null;
			String groupName = ((WFSAddrPptpUserObj)oldAddr).getGroup();
			if (groupName!=null){				
				pptpObj = AuthGroupObjUI.searchUniqueGroup(allUserGroupObjs, groupName);
			}
			if (pptpObj==null){
				logger.warn("Fail to locate PPTP group: "+groupName);
				return null;
			}			
			
			// The PPTP user is looked up on its PPTP group's auth server, not on one stored in the
			// address.
			String tmpAuthServer = pptpObj.getAuthServer();
			AuthGroupObjUI usrObj = null;
			usrObj = AuthGroupObjUI.searchAuthGroupObj(allUserGroupObjs, usrName, true, tmpAuthServer);
			if (usrObj==null){
				logger.warn("Fail to locate PPTP user: "+usrName+" in auth-server: "+tmpAuthServer);
				return null;
			}
			((WFSAddrPptpUserObj)oldAddr).setAuthGroupName(usrObj.getAuthObj().getName());
			
		} else if (oldAddr instanceof WFSAddrMuvpnGrpObj){
			String groupName = ((WFSAddrMuvpnGrpObj)oldAddr).getGroup();
			String authServer = ((WFSAddrMuvpnGrpObj)oldAddr).getAuthServer();
			
			// find the associated auth group obj
			AuthGroupObjUI groupObj = AuthGroupObjUI.searchAuthGroupObj(allUserGroupObjs, groupName, false, authServer);
			if (groupObj==null){
				logger.warn("Fail to locate group: "+groupName+" in auth-server: "+authServer);
				return null;
			}
			((WFSAddrMuvpnGrpObj)oldAddr).setAuthGroupName(groupObj.getAuthObj().getName());
			
		} else if (oldAddr instanceof WFSAddrMuvpnUserObj){
			String usrName = ((WFSAddrMuvpnUserObj)oldAddr).getUser();
			String authServer = ((WFSAddrMuvpnUserObj)oldAddr).getAuthServer();

			// find the associated auth group obj
			AuthGroupObjUI muvpnObj = AuthGroupObjUI.searchAuthGroupObj(allUserGroupObjs, usrName, true, authServer);
			if (muvpnObj==null){
				logger.warn("Fail to locate user: "+usrName+" in auth-server: "+authServer);
				return null;
			}
			AuthGroupObjUI usrObj = null;
			usrObj = AuthGroupObjUI.searchAuthGroupObj(allUserGroupObjs, usrName, true, authServer);
			if (usrObj==null){
				logger.warn("Fail to locate MUVPN user: "+usrName+" in auth-server: "+authServer);
				return null;
			}
			((WFSAddrMuvpnUserObj)oldAddr).setAuthGroupName(usrObj.getAuthObj().getName());
		    
		} else if (oldAddr instanceof WFSAddrStaticNatObj){
			// Static NAT addresses are not looked up as auth groups; only their destination is
			// normalized.
			WFSAddrStaticNatObj dnatObj = (WFSAddrStaticNatObj)oldAddr;
			if (!dnatObj.getDst().equals("Firebox") && !IpHelper.isValidHost(dnatObj.getDst())){
				dnatObj.setDst("Firebox");
			}
		}

		return oldAddr;
	}

	/**
	 * Deletes objects that were generated automatically before 9.0: every user-created or hidden
	 * policy, plus user-created auth groups, interfaces, NAT objects and address groups whose
	 * names end in one of the generated suffixes. NAT objects and address groups that other
	 * objects still use are kept. The whole pass shares one try block, so an exception stops the
	 * remaining categories.
	 */
	public static void removeAutoGenObjsPriorTo90(IPropertyManager propertyManager) {
		Assert.isTrue(propertyManager!=null);
		
		logger.info("Removing autogenarated objects created prior to 9.0  ...");

		try {
		    
		    // policies
			PolicyObj[] policies = (PolicyObj[])propertyManager.getPropList("policy");
			for (int i=0; i<policies.length; i++){
				// Policies are removed when user-created or hidden, without any name test.
				if (policies[i].isUserCreatedObj() || policies[i].isHiddenObj()){
					propertyManager.delProp(policies[i]);
				}
			}

			// other objects
			String regex = ".*[._](from|to|1nat|dnat|snat|vip|rem|loc|trm|tlc|usr|grp|mu|bo)";

			// auth group objects
			AuthGroupObj[] tmpObjs = (AuthGroupObj[])propertyManager.getPropList("auth-group");
			for (int i=0; i<tmpObjs.length; i++){
				// String.matches needs the whole name to match. "web.from" and "web_snat" end in a
				// dot or underscore plus a listed suffix and match; "web-from" does not.
				if (tmpObjs!=null && tmpObjs[i].isUserCreatedObj() && tmpObjs[i].getName().matches(regex)){
					logger.info("removing auth-group object: "+tmpObjs[i].getName());
					propertyManager.delProp(tmpObjs[i]);
				}
			}

			// interface objects
			InterfaceObj[] tmpObjs2 = (InterfaceObj[])propertyManager.getPropList("interface");
			for (int i=0; i<tmpObjs2.length; i++){
				if (tmpObjs2!=null && tmpObjs2[i].isUserCreatedObj() && tmpObjs2[i].getName().matches(regex)){
					logger.info("removing interface object: "+tmpObjs2[i].getName());
					propertyManager.delProp(tmpObjs2[i]);
				}
			} 

			// nat objects			
			HashMap hasTable = ObjectUtils.buildUsedNatTable(propertyManager);
			// NAT objects referenced elsewhere, as collected by buildUsedNatTable just above, are
			// kept even when their names match.
			NATLoadBalObj[] tmpObjs3 = (NATLoadBalObj[])propertyManager.getPropList("nat");
			for (int i=0; i<tmpObjs3.length; i++){
				if (tmpObjs3!=null && tmpObjs3[i].isUserCreatedObj() && tmpObjs3[i].getName().matches(regex) && !hasTable.containsKey(tmpObjs3[i].getName())){
					logger.info("removing nat object: "+tmpObjs3[i].getName());
					propertyManager.delProp(tmpObjs3[i]);
				}
			}

			// address group objects
			HashMap mapTable = ObjectUtils.buildUsedAddressGroupsTable(propertyManager);
			AddressGroupObj[] tmpObjs4 = (AddressGroupObj[])propertyManager.getPropList("address-group");
			for (int i=0; i<tmpObjs4.length; i++){
				if (tmpObjs4!=null && tmpObjs4[i].isUserCreatedObj() ){
					String name = tmpObjs4[i].getName();
					// Address groups still in use are skipped before any name test.
					if (mapTable.containsKey(name)){
					    continue;
					}					    
					if (name.matches(".*[._](from|to|1nat|dnat|snat|rem|loc|trm|tlc)") || (name.matches(".*[.][0-9]+") && !IpHelper.isValidIp(name))){
					    logger.info("removing address group object: "+name);
						propertyManager.delProp(tmpObjs4[i]);
					}
				}
			}
		} catch (Throwable el) {
			el.printStackTrace();
			logger.error(el.getMessage(), el);
		}	    
	}

    private static void deletePolicies(IPropertyManager propertyManager, ServiceIconObj tmpObjs1) {
        // remove all policies of this build-in service            
        String[] pNames = tmpObjs1.getPolicyNames();
        for (int i=0; i<pNames.length; i++){
            PolicyObj tmpPolicyObj = (PolicyObj)propertyManager.getProp("policy", pNames[i]);
            if (tmpPolicyObj!=null) {

                // Policies without a NAT load-balancing name go straight to their own deletion.
                if (tmpPolicyObj.getNatLB()!=null && tmpPolicyObj.getNatLB().length()>0){
                    NATLoadBalObj natLbObj = (NATLoadBalObj)propertyManager.getProp("nat", tmpPolicyObj.getNatLB());
                    // The shared Dynamic-NAT object and its address groups are never deleted here.
                    if (natLbObj!=null && !natLbObj.getName().equals("Dynamic-NAT")){
                        NATLBBaseMapObj[] natMap = natLbObj.getItems();
                        for (int j=0; j<natMap.length; ++j){
                            if (natMap[j] instanceof NATStaticMapObj){
                                AddressGroupObj tmpAddrGrpObj = null;
                                String addressObjName = ((NATStaticMapObj)natMap[j]).getExtAddressGroup();
                                // Static maps are checked on both the external and the internal
                                // address group; port-forward maps only on their target address.
                                if (addressObjName.matches(".*[._](from|to|1nat|dnat|snat|vip|rem|loc|trm|tlc|usr|grp|mu|bo)")
                                        || (addressObjName.matches(".*[.][0-9]+")
                                                && !IpHelper.isValidIp(addressObjName))) {
                                    tmpAddrGrpObj = (AddressGroupObj)propertyManager.getProp("address-group", addressObjName);
                                    propertyManager.delProp(tmpAddrGrpObj);
                                }
                                addressObjName = ((NATStaticMapObj)natMap[j]).getIntAddressGroup();
                                if (addressObjName.matches(".*[._](from|to|1nat|dnat|snat|vip|rem|loc|trm|tlc|usr|grp|mu|bo)")
                                        || (addressObjName.matches(".*[.][0-9]+")
                                                && !IpHelper.isValidIp(addressObjName))) {
                                    tmpAddrGrpObj = (AddressGroupObj)propertyManager.getProp("address-group", addressObjName);
                                    propertyManager.delProp(tmpAddrGrpObj);
                                }
                            } else if (natMap[j] instanceof NATPortForwMapObj){
                                AddressGroupObj tmpAddrGrpObj = null;
                                String addressObjName = ((NATPortForwMapObj)natMap[j]).getToAddressObjName();
                                if (addressObjName.matches(".*[._](from|to|1nat|dnat|snat|vip|rem|loc|trm|tlc|usr|grp|mu|bo)")
                                        || (addressObjName.matches(".*[.][0-9]+")
                                                && !IpHelper.isValidIp(addressObjName))) {
                                    tmpAddrGrpObj = (AddressGroupObj)propertyManager.getProp("address-group", addressObjName);
                                    propertyManager.delProp(tmpAddrGrpObj);
                                }
                            }
                        }
                        propertyManager.delProp(natLbObj);
                    }
                }
                propertyManager.delProp(tmpPolicyObj);
            }
        }
        // The icon's list is cleared even for names whose policy was not found.
        tmpObjs1.removeAllPolicies();        
    }

    
    /**
     * Regenerate the objects required by BOVPN tunnels.
     */
    public static void regenObjsForBovpnTunnels_90(IPropertyManager propertyManager) {
        // For each BOVPN tunnel that has an ipsec action, rebuilds the action's local/remote pairs
        // from the tunnel's pairs: the old ones are freed, then new ones are generated. For DVCP
        // tunnels, any pair endpoint that is not a host, network or range IP string is first
        // replaced by the loopback placeholder. Tunnels whose ipsec action is missing are skipped
        // with a warning.
        Assert.isTrue(propertyManager!=null);
        
        logger.info("Regenerating required objects for BOVPN tunnels  ...");

        BovpnTunnelObj[] tunnelObjs = (BovpnTunnelObj[])propertyManager.getPropList("bovpn-tunnel");
        for (int i=0; i<tunnelObjs.length; i++){
            
            String tunnelName =  tunnelObjs[i].getName();
            String ipSecActionName = tunnelObjs[i].getIPSecActionObjName();
            IPSecActionObj ipSecObj = (IPSecActionObj) propertyManager.getProp("ipsec-action", ipSecActionName);

            if (ipSecObj==null){
                logger.warn("Could not locate the ipsec action: "+ipSecActionName);
                continue;
            }
            
            // Only DVCP tunnels have their endpoints normalized; other tunnels' pairs are passed
            // on as they are.
            if (tunnelObjs[i].isDvcpObj()) {
                LocalRemotePairObj[] localRemotePairs = tunnelObjs[i].getLocalRemotePairs();
                for (LocalRemotePairObj lrPair : localRemotePairs) {
                    if (!(lrPair.getRemoteAddr() instanceof WFSAddrHostIpStr)
                            && !(lrPair.getRemoteAddr() instanceof WFSAddrNetIpStr)
                            && !(lrPair.getRemoteAddr() instanceof WFSAddrRangeIpStr)) {
                        logger.warn("Missing remote of LR pair for DVCP tunnel "
                                +tunnelName+"; using dummy IP "
                                +LOOPBACK_IP);
                        lrPair.setRemoteAddr(LOOPBACK_IP);
                    }
                    if (!(lrPair.getLocalAddr() instanceof WFSAddrHostIpStr)
                            && !(lrPair.getLocalAddr() instanceof WFSAddrNetIpStr)
                            && !(lrPair.getLocalAddr() instanceof WFSAddrRangeIpStr)) {
                        logger.warn("Missing local of LR pair for DVCP tunnel "
                                +tunnelName+"; using dummy IP "
                                +LOOPBACK_IP);
                        lrPair.setLocalAddr(LOOPBACK_IP);
                    }
                }
            }
            
            // free up the ipsec policy
            try {

                // Freeing runs before generation, so the old pairs are not kept alongside the new
                // ones. A failure in either step is logged and the next tunnel still runs.
                ConfigUtils.freeIPSecActionLocalRemotePairs(propertyManager, ipSecObj);
                ConfigUtils.genIPSecLocalRemotePairs(propertyManager, ipSecObj, tunnelName, tunnelObjs[i].getLocalRemotePairs(), tunnelObjs[i].isDvcpObj());
               
            } catch (Throwable el) {
                el.printStackTrace();
                logger.error(el.getMessage(), el);
            }            

        }                
        
    }
    
	/**
	 * Adds the built-in POP3-proxy service, a single TCP service on port 110, and an
	 * additional-info record marking it a built-in POP3 proxy service. Each object is created only
	 * when missing, so rerunning leaves existing objects unchanged.
	 */
	public static void pop3ProxyService_91(IPropertyManager propertyManager) {
	    try {
	        // create service obj	        	        
	        String srvcName = "POP3-proxy";
	        ServiceObj sObj = (ServiceObj)propertyManager.getProp("service", srvcName);
			if (sObj==null) {
			    sObj = new ServiceObj(srvcName, "Post Office Protocol V3", true);
			    sObj.setProperty(2);
			    ServiceSettingObj settingObj = new ServiceSettingObj();
			    sObj.addSettingObj(settingObj);
			    settingObj.setType("Single Service");
			    settingObj.setProtocol("TCP");
			    settingObj.setServerPort(110);
				logger.info("Add policy template: "+srvcName);
				propertyManager.putProp(sObj);
			}
			// create service addition info obj
			ServiceAdditionalInfoObj addInfoObj = (ServiceAdditionalInfoObj)propertyManager.getProp("service-additional-info",
			                                                                            srvcName);
			// The additional-info record is checked on its own, so it is added even when the
			// service already existed.
			if (addInfoObj==null){
			    addInfoObj = new ServiceAdditionalInfoObj(srvcName);
		        addInfoObj.setBuiltInService(true);
		        addInfoObj.setProxyService(true);
		        addInfoObj.setProxyType("POP3");
				propertyManager.putProp(addInfoObj);
			}

		} catch (Throwable el) {
			el.printStackTrace();
			logger.error(el.getMessage(), el);
		}
	}

    /**
     * Loads the POP3-Client and POP3-Server proxy actions from the bundled template when they are
     * missing. The template is parsed at most once, on the first missing action. Each proxy-action
     * element whose trimmed name and mapped type match is parsed with Proxy.parsePop3Proxy and
     * stored. If the template resource cannot be found, the whole method returns, so later names
     * are not tried either.
     */
    public static void pop3ProxyActions_91(IPropertyManager propertyManager) {
        
        String[] proxyActionNames = new String[] {
                "POP3-Client",
                "POP3-Server"
        };
        
        Document pxDoc = null;
        try {
            for (int i=0; i<proxyActionNames.length; i++){

                String proxyActionName = proxyActionNames[i];
                ProxyActionObj pxAction = (ProxyActionObj)propertyManager.getProp("proxy-action", proxyActionName);
                if (pxAction==null){
                    
                    // The document is cached in pxDoc across loop iterations, so the second
                    // missing action reuses the first parse.
                    if (pxDoc==null) {

                        String ccTemplateDir = "/com/oblato/vpm/template";
                        String xmlSrc = "untitled.xml";
                        // The template is read from the classpath through PreBuiltObjs' class,
                        // under the template folder.
                        InputStream srcIn = PreBuiltObjs.class.getResourceAsStream(ccTemplateDir+"/"+xmlSrc);
                        if (srcIn==null){
                            logger.error("Could not locate file: " + xmlSrc);
                            return;
                        }                    
                        
                        SAXBuilder builder = new SAXBuilder(false);
                        pxDoc = builder.build(srcIn);                        
                    }
                    
                    // find the default settings
                    Element document = pxDoc.getRootElement();
                    Element proxyActionsE = document.getChild("proxy-action-list");
                    List pxList = proxyActionsE.getChildren("proxy-action");
                    for(Iterator itr = pxList.iterator(); itr.hasNext();) {
                        Element e = (Element)itr.next();
                        String name = "";
                        String type = "";
                        Element nameE = e.getChild("proxy-name");
                        if (nameE!=null){
                            name = nameE.getTextTrim();
                        }
                        Element typeE = e.getChild("proxy-type");
                        if (typeE!=null){
                            type = MappingUtils.toProxyType(typeE.getTextTrim());
                        }
                        
                        // Elements without a name or type child keep the empty string and never
                        // match.
                        if (name.equals(proxyActionName) && type.equals("POP3")) {
                            logger.info("Loading proxy action: "+proxyActionName);
                            pxAction = Proxy.parsePop3Proxy(e);
                            // A parse failure for one matching element moves on to the next
                            // element.
                            if (pxAction==null){
                                logger.error("Could not create a proxy action: "+proxyActionName);
                                continue;
                            }
                            propertyManager.putProp(pxAction);
                        }
                    }

                    // pxAction stays null only when no matching element parsed successfully.
                    if (pxAction==null){
                        logger.error("Could not locate the proxy action: "+proxyActionName);
                    }
                }
            }
        } catch (Throwable el) {
            el.printStackTrace();
            logger.error(el.getMessage(), el);
        }
    }

    /**
     * Gives property 32 to a fixed set of built-in objects that are not already hidden. These are
     * three service icons, two fixed policies plus one policy per physical interface, and the
     * Blocked Ports service. Missing objects are skipped. No putProp follows; the flag is set on
     * the objects that getProp returns.
     */
    public static void hiddenObjects_90(IPropertyManager propertyManager) {
        try {
            
            String[] svcObjNames = new String[] {
                    "Unhandled External Packet",
                    "Unhandled Internal Packet",
                    "Any From Firebox"                    
            };
            
            for (int i=0; i<svcObjNames.length; i++) {
                ServiceIconObj svcObj = (ServiceIconObj)propertyManager.getProp("service-icon", svcObjNames[i]);
                if (svcObj!=null && !svcObj.isHiddenObj()) {
                    svcObj.setProperty(32);
                }
            }
            
            ArrayList policyNames = new ArrayList();
            policyNames.add("Allow-IKE-to-Firebox");
            policyNames.add("Blocked Ports");
            InterfaceObj[] ifaceObjs = InterfaceObj.getPhysicalIfList(propertyManager);
            if (ifaceObjs!=null) {
                for (int i=0; i<ifaceObjs.length; i++) {
                    // Each physical interface contributes a policy named after the interface
                    // followed by PolicyUtils.IFACE_POLICY_APPEND.
                    policyNames.add(ifaceObjs[i].getName()+PolicyUtils.IFACE_POLICY_APPEND);
                }                
            }
            
            for (Iterator iter = policyNames.iterator(); iter.hasNext();) {
                String policyName = (String)iter.next();
                PolicyObj policy = (PolicyObj)propertyManager.getProp("policy", policyName);
                if (policy!=null && !policy.isHiddenObj()) {
                    policy.setProperty(32);
                }
            }
            
            String[] deniedSvcObjs = new String[] {
                    "Blocked Ports"                
            };
            
            // Only the service object named "Blocked Ports" is flagged here.
            for (int i=0; i<deniedSvcObjs.length; i++) {
                ServiceObj deniedSvcObj = (ServiceObj)propertyManager.getProp("service", deniedSvcObjs[i]);
                if (deniedSvcObj!=null && !deniedSvcObj.isHiddenObj()) {
                    deniedSvcObj.setProperty(32);
                }
            }
            
        } catch (Throwable el) {
            el.printStackTrace();
            logger.error(el.getMessage(), el);
        }
    }

    /**
     * update multiwan setting for configuration
     */
    public static void multiWan_90(IPropertyManager propertyManager) {
        
        // Converts multi-WAN settings according to how many licensed external interfaces exist.
        // With one or none, the LBIG load-balance object is removed and all sticky periods are
        // zeroed. With more, zero sticky periods become 180, and a new LBIG object lists each
        // interface's gateway with an algorithm chosen from the global multi-WAN type. In both
        // cases, policy-routing objects and every icon's policy routing are cleared, and link
        // monitors are rebuilt.
        try {
            
            logger.info("Multi-WAN settings for 9.0  ...");
            Assert.isTrue(propertyManager != null);
            
            ArrayList ifaceObjs = ConfigUtils.getLicensedExternalInterfacesObjs(propertyManager);
            // An empty interface list counts as a single-interface configuration.
            boolean isMoreThanOneIF = (ifaceObjs.size()>1);
            if (!isMoreThanOneIF) {
                
                GlobalLoadBalanceObj lbObj = (GlobalLoadBalanceObj)propertyManager.getProp(
                        "load-balance", "LBIG");
                if (lbObj!=null) {
                    propertyManager.delProp(lbObj);
                }
                SystemParamsObj spObj = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
                spObj.setStickyPeriodTCP(0);
                spObj.setStickyPeriodUDP(0);
                spObj.setStickyPeriodOthers(0);
                
            } else {
                
                SystemParamsObj spObj = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
                // Only periods that are 0 are raised to 180; periods already set are kept.
                if (spObj.getStickyPeriodTCP()==0) {
                    spObj.setStickyPeriodTCP(180);
                }
                if (spObj.getStickyPeriodUDP()==0) {
                    spObj.setStickyPeriodUDP(180);
                }
                if (spObj.getStickyPeriodOthers()==0) {
                    spObj.setStickyPeriodOthers(180);
                }
                
                // use interface based method
                GlobalLoadBalanceObj lbObj = new GlobalLoadBalanceObj("LBIG");
                boolean useIFLink = false;
                GlobalSettingsObj gsObj = (GlobalSettingsObj)propertyManager.getProp("global-settings", "");
                int typeVal = gsObj.getMultiWan();
                // Type 1 selects algorithm 1 and marks every gateway entry with 1. Type 2 selects
                // algorithm 2, and any other type selects 5; in both of those cases the entries
                // are marked 0.
                if (typeVal==1) {
                    lbObj.setAlgorithm(1);
                    useIFLink = true;
                } else if (typeVal==2) {
                    lbObj.setAlgorithm(2);
                } else {
                    lbObj.setAlgorithm(5);
                }
                // Each gateway entry holds the interface name and its physical interface's
                // gateway.
                for (Iterator iter=ifaceObjs.iterator(); iter.hasNext();) {
                    InterfaceObj iFObj = (InterfaceObj)iter.next();
                    lbObj.addGatewayInfo(iFObj.getName(), iFObj.getPhysicalIfObj().getGateway(), useIFLink ? 1 : 0);
                }                
                propertyManager.putProp(lbObj);
            }

            // Both policy-routing objects are deleted when present, whatever the interface count.
            PolicyRoutingObj routingFObj = (PolicyRoutingObj)propertyManager.getProp("policy-routing", "policy-routing-firewall");
            if (routingFObj!=null) {
                propertyManager.delProp(routingFObj);
            }
            PolicyRoutingObj routingIObj = (PolicyRoutingObj)propertyManager.getProp("policy-routing", "policy-routing-ipsec");
            if (routingIObj!=null) {
                propertyManager.delProp(routingIObj);
            }
            
            // Every service icon's policy routing is reset to the empty string.
            ServiceIconObj[] svcIcons = (ServiceIconObj[])propertyManager.getPropList("service-icon");
            for (int i=0; i<svcIcons.length; i++) {
                svcIcons[i].setPolicyRouting("");
            }
            
            // update link monitor setting
            MonitorDConfObj monitorDConfObj = ((SystemParamsObj)propertyManager.getProp("system-parameters", ""))
                                                            .getMonitorDConfObj();
            // Monitors are cleared in every case, so a single-interface configuration ends up with
            // none.
            monitorDConfObj.clearLinkMonitors();
            if (isMoreThanOneIF) {
                for (Iterator iter=ifaceObjs.iterator(); iter.hasNext();) {
                    
                    InterfaceObj iFObj = (InterfaceObj)iter.next();
                    PhysicalIfObj pIfObj = iFObj.getPhysicalIfObj();
                    // Each monitor is created with its physical interface number.
                    LinkMonitorObj linkMonObj = new LinkMonitorObj(pIfObj.getIfNum());
                    monitorDConfObj.addLinkMonitor(linkMonObj);
                    
                    String gateWayIp = pIfObj.getPingAddress();
                    // Ping checking is turned on only when the ping address is a valid IP or
                    // domain. Otherwise the monitor is added with its constructor defaults.
                    if (IpHelper.isValidIp(gateWayIp) || IpHelper.isValidDomain(gateWayIp)) {                        
                        linkMonObj.setPingEnabled(true);
                        linkMonObj.setPingAddr(gateWayIp);
                        linkMonObj.setTcpEnabled(false);
                        linkMonObj.setLogicalOP(2);
                    }
                }                
            }    
            
        } catch (Throwable el) {
            el.printStackTrace();
            logger.error(el.getMessage(), el);
        }
    }	

    /**
     * Ensures three system alarms exist: "System" with event type "0", "multi-wan event" with "1",
     * and "ha event" with "2". System is created as predefined if missing, and has its event type
     * set and is stored either way. The other two are created only when absent, so existing ones
     * keep all their settings.
     */
    public static void systemAlarms_90(IPropertyManager propertyManager) {
        
        try {
            
            logger.info("System Alarms for 9.0  ...");
            Assert.isTrue(propertyManager!=null);
            
            String name = "System";
            AlarmActionObj aAObj = (AlarmActionObj)propertyManager.getProp("alarm-action", name);
            if (aAObj==null) {
                logger.info("Creating a pre-defined alarm: "+name);
                aAObj = new AlarmActionObj(name,
                                           "Pre-defined alarm.",
                                           true);
                aAObj.setProperty(2);
                aAObj.setType("SYSTEM");
                aAObj.setSeverity(1);
            }
            // The event type is applied even to an existing System alarm, and the put below saves
            // it.
            aAObj.setEventType("0");
            propertyManager.putProp(aAObj);

            name = "multi-wan event";
            aAObj = (AlarmActionObj)propertyManager.getProp("alarm-action", name);
            if (aAObj==null) {
                logger.info("Creating an alarm: "+name);
                aAObj = new AlarmActionObj(name, "");
                aAObj.setType("SYSTEM");
                aAObj.setSeverity(1);
                aAObj.setEventType("1");
                propertyManager.putProp(aAObj);
            }
            
            name = "ha event";
            aAObj = (AlarmActionObj)propertyManager.getProp("alarm-action", name);
            if (aAObj==null) {
                logger.info("Creating an alarm: "+name);
                aAObj = new AlarmActionObj(name, "");
                aAObj.setType("SYSTEM");
                aAObj.setSeverity(1);
                aAObj.setEventType("2");
                propertyManager.putProp(aAObj);
            }
        } catch (Throwable el) {
            el.printStackTrace();
            logger.error(el.getMessage(), el);
        }
    }	

    /**
     * Adds missing default header rules to every SMTP proxy action. A rule is added only when no
     * existing header rule has its name. It is added as a pattern match with alarm and log off and
     * alarm object "0". The proxy is put back only when something was added.
     */
    public static void defaultSmtpHeadersRules_90(IPropertyManager propertyManager) {
        try{
            logger.info("Adding more default header rules for 9.0 SMTP proxies ...");
			Assert.isTrue(propertyManager!=null);

			// Each row holds enabled flag, action, rule name and match pattern. The third row,
			// with false in column 0, is added disabled; the others are enabled.
			Object[][] headerDefaults = new Object[][]{
				    {new Boolean(true), ConfigConst.PROXY_RULE_ACTION_ALLOW, 
				        "X-OblaTo-Spam-ID:*", 
				        "X-OblaTo-Spam-ID:*"},
				    {new Boolean(true), ConfigConst.PROXY_RULE_ACTION_ALLOW, 
				        "X-OblaTo-Mail-From:*", 
				        "X-OblaTo-Mail-From:*"},
				    {new Boolean(false), ConfigConst.PROXY_RULE_ACTION_ALLOW, 
				        "X-OblaTo-Mail-Recipients:*", 
				        "X-OblaTo-Mail-Recipients:*"},
				    {new Boolean(true), ConfigConst.PROXY_RULE_ACTION_ALLOW, 
				        "X-OblaTo-Mail-Exception:*", 
				        "X-OblaTo-Mail-Exception:*"},
				    {new Boolean(true), ConfigConst.PROXY_RULE_ACTION_ALLOW, 
				        "X-OblaTo-Spam-Score:*",
				        "X-OblaTo-Spam-Score:*"},
			};

            ProxyActionObj[] existingProxies = 
                (ProxyActionObj[])propertyManager.getPropList("proxy-action");
            for (int i=0; i<existingProxies.length; i++) {
                
                if (!(existingProxies[i] instanceof SmtpProxyActionObj)) {
                    continue;
                }
                
                boolean modified = false;
                SmtpProxyActionObj smtpPXObj = (SmtpProxyActionObj)existingProxies[i];
                
                for (int j=0; j<headerDefaults.length; j++) {
                    String headerName = ((String)headerDefaults[j][2]).trim();
                    boolean foundHeader = false;
                    RulesCategoryObj headerRules = smtpPXObj.getHeaderRules();
                    // Existing rules are re-read for each row, so a rule added for an earlier row
                    // is also seen.
                    IRule[] existingRules = headerRules.getRules();
                    for (int k=0; k<existingRules.length; k++) {
                        if (existingRules[k].getName().equals(headerName)) {
                            foundHeader = true;
                            break;
                        }
                    }
                    if (!foundHeader) {

                        // create a default header rule
                        GeneralRule newHeaderRule = new GeneralRule(headerName);
                        newHeaderRule.setEnabled(((Boolean)headerDefaults[j][0]).booleanValue());
                        newHeaderRule.setAction((String)headerDefaults[j][1]);
                        newHeaderRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
                        newHeaderRule.setMatchVal(((String)headerDefaults[j][3]).trim());
                        newHeaderRule.setAlarmActionObjName("0");
                        newHeaderRule.setAlarm(false);
                        newHeaderRule.setLog(false);
                        headerRules.addRule(newHeaderRule);
                        modified = true;
                    }
                }
                
                // Proxies that already had every header are not put back.
                if (modified) {
                    propertyManager.putProp(smtpPXObj);
                }
            }
        } catch (Throwable el){
			el.printStackTrace();
			logger.error(el.getMessage(), el);
        }
    }

    /**
     * Adds the WebDAV request method rules missing from each HTTP proxy, as exact-match allow
     * rules with alarm and log off, named and matched by the method name. The proxy is put back
     * only when a rule was added.
     */
    public static void httpReqMethods_91(IPropertyManager propertyManager) {
        try {
            logger.info("Converting request methods for 9.1 HTTP proxies ...");
			Assert.isTrue(propertyManager!=null);

            ProxyActionObj[] existingProxies = 
                (ProxyActionObj[])propertyManager.getPropList("proxy-action");
            for (int i=0; i<existingProxies.length; i++) {
                if (!(existingProxies[i] instanceof HttpProxyActionObj)) {
                    continue;
                }
                boolean modified = false;
                HttpProxyActionObj httpPXObj = (HttpProxyActionObj)existingProxies[i];
                // The WebDAV mechanism value decides which new rules start enabled.
                int webDAVMechVal = httpPXObj.getWebDAVMech();
                
                // basic webDAV request methods
                String[] reqMethodRules = HttpProxyActionObj.webDAVreqMethodRules;
                for (int j=0; j<reqMethodRules.length; j++) {
                    String reqMethodName = reqMethodRules[j].trim();
                    boolean foundMethod = false;
                    RulesCategoryObj reqMethodRulesObj = httpPXObj.getReqMethodsRules();
                    IRule[] existingRules = reqMethodRulesObj.getRules();
                    for (int k=0; k<existingRules.length; k++) {
                        if (existingRules[k].getName().equals(reqMethodName)) {
                            foundMethod = true;
                            break;
                        }
                    }
                    if (!foundMethod) {

                        // create a default request method rule
                        GeneralRule newReqMethodRule = new GeneralRule(reqMethodName);
                        // Basic methods are enabled when the mechanism value is 1 or 2. With value
                        // 1, basic methods come on and the extended ones below stay off.
                        if (webDAVMechVal!=1 && 
                                webDAVMechVal!=2) {
                            newReqMethodRule.setEnabled(false);
                        } else {
                            newReqMethodRule.setEnabled(true);
                        }                    
                        newReqMethodRule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
                        newReqMethodRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT);
                        newReqMethodRule.setMatchVal(reqMethodName);
                        newReqMethodRule.setAlarmActionObjName("0");
                        newReqMethodRule.setAlarm(false);
                        newReqMethodRule.setLog(false);
                        reqMethodRulesObj.addRule(newReqMethodRule);
                        modified = true;
                    }
                }
                
                // extended webDAV request methods
                reqMethodRules = HttpProxyActionObj.webDAVextReqMethodRules;
                for (int j=0; j<reqMethodRules.length; j++) {
                    String reqMethodName = reqMethodRules[j].trim();
                    boolean foundMethod = false;
                    RulesCategoryObj reqMethodRulesObj = httpPXObj.getReqMethodsRules();
                    IRule[] existingRules = reqMethodRulesObj.getRules();
                    for (int k=0; k<existingRules.length; k++) {
                        if (existingRules[k].getName().equals(reqMethodName)) {
                            foundMethod = true;
                            break;
                        }
                    }
                    if (!foundMethod) {

                        // create a default request method rule
                        GeneralRule newReqMethodRule = new GeneralRule(reqMethodName);
                        // Extended methods are enabled only for mechanism value 2.
                        if (webDAVMechVal!=2) {
                            newReqMethodRule.setEnabled(false);
                        } else {
                            newReqMethodRule.setEnabled(true);
                        }                    
                        newReqMethodRule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
                        newReqMethodRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT);
                        newReqMethodRule.setMatchVal(reqMethodName);
                        newReqMethodRule.setAlarmActionObjName("0");
                        newReqMethodRule.setAlarm(false);
                        newReqMethodRule.setLog(false);
                        reqMethodRulesObj.addRule(newReqMethodRule);
                        modified = true;
                    }
                }
                
                if (modified) {
                    propertyManager.putProp(httpPXObj);
                }
            }

        } catch (Throwable el) {
			el.printStackTrace();
			logger.error(el.getMessage(), el);
        }
    }

    /**
     * Fills unset HA interface numbers: HA1 gets the highest and HA2 the lowest number among the
     * HA interfaces. A value other than -1 is kept. The method returns early when the system
     * parameters, the HA parameters or the HA interfaces are missing.
     */
    public static void convertHighAvailability(IPropertyManager propertyManager) {
        SystemParamsObj sysObj = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
        if (sysObj == null)
            return;

        HAParamObj hpObj = sysObj.getHAParam();
        if (hpObj == null)
            return;

        ArrayList interfaces = ConfigUtils.getHAInterfaces(propertyManager);
        if (interfaces.isEmpty())
            return;

        // find minimum and maximum values without having to iterate through the list multiple times
        int maxIFNum = -1;
        int minIFNum = Integer.MAX_VALUE;
        // One pass over the list finds both the highest and the lowest interface number.
        for (Iterator iter=interfaces.iterator(); iter.hasNext();){
            PhysicalIfObj pIfObj = ((InterfaceObj)iter.next()).getPhysicalIfObj();
            maxIFNum = Math.max(maxIFNum, pIfObj.getIfNum());
            minIFNum = Math.min(minIFNum, pIfObj.getIfNum());
        }

        // When all HA interfaces share one number, the lower value is taken as one less, clamped
        // at 0. Number 3 gives HA1 3 and HA2 2; number 0 gives 0 for both.
        if (minIFNum == maxIFNum)
        	minIFNum = Math.max(0, maxIFNum - 1);

        logger.info("Coverting High Availability settings ...");
        if (hpObj.getHA1() == -1)
            hpObj.setHA1(maxIFNum);

        if (hpObj.getHA2() == -1)
            hpObj.setHA2(minIFNum);
    }
    
    /**
     * Sets the Clam-AV helper's maximum file size to 1000 when it is 0; other values are kept.
     */
    public static void fixLimitAttahcmentSize_90(IPropertyManager propertyManager) {
        // Java assert statements run only when assertions are enabled, so unlike Assert.isTrue
        // elsewhere in this class, this check is skipped by default.
        assert (propertyManager != null);
        ProxyHelperObj helper = (ProxyHelperObj)propertyManager.getProp("proxy-helper", "Clam-AV");
        // The instanceof test also returns early when the helper is missing, since null is not an
        // instance.
        if (!(helper instanceof ClamPHelperObj)) {
            return;
        }
        ClamPHelperObj clam = (ClamPHelperObj)helper;
        if (clam.getMaxFileSize()==0) {
            logger.info("Reseting the max attachmen file size to 1000 kilobytes");
            clam.setMaxFileSize(1000);
            propertyManager.putProp(clam);
        }
    }

    /**
     * Removes MUVPN group and user entries from the from and to lists of Firewall service icons
     * that are not DVCP and have no local/remote pairs.
     */
    public static void dropMuvpnGrpsUsrsFromFirewallPolicies_90(IPropertyManager propertyManager) {
        assert (propertyManager != null);
        logger.info("Migrating to version 9.0, dropping MUVPN groups/users from firewall policies ...");

        ServiceIconObj[] svcIconObjs = (ServiceIconObj[]) propertyManager
                .getPropList("service-icon");

        for (int i = 0; i < svcIconObjs.length; i++) {

            if (svcIconObjs[i].isDvcpObj() ||
            		!svcIconObjs[i].getType().equals("Firewall")) {
                continue;
            }

            // only check policies without tunnel routes
            if (svcIconObjs[i].getLocalRemotePairs().length!=0) {
                // Icons with tunnel routes keep their MUVPN entries.
                continue;
            }

            WFSAddr[] fromAddrs = svcIconObjs[i].getFromAddrs();
            ArrayList muvpnFromAddrs = new ArrayList();
            for (WFSAddr tmpAddr : fromAddrs){
                if (tmpAddr instanceof WFSAddrMuvpnGrpObj 
                        || tmpAddr instanceof WFSAddrMuvpnUserObj){
                    muvpnFromAddrs.add(tmpAddr);
                }
            }
            // Entries are collected first and removed afterwards, so nothing is removed while the
            // list is being scanned.
            for (Iterator iter=muvpnFromAddrs.iterator(); iter.hasNext();){
                svcIconObjs[i].removeFromAddr((WFSAddr)iter.next());
            }

            WFSAddr[] toAddrs = svcIconObjs[i].getToAddrs();
            ArrayList muvpnToAddrs = new ArrayList();
            for (WFSAddr tmpAddr : toAddrs){
                if (tmpAddr instanceof WFSAddrMuvpnGrpObj 
                        || tmpAddr instanceof WFSAddrMuvpnUserObj){
                    muvpnToAddrs.add(tmpAddr);
                }
            }
            for (Iterator iter=muvpnToAddrs.iterator(); iter.hasNext();){
                svcIconObjs[i].removeToAddr((WFSAddr)iter.next());
            }
        }
    }

    /**
     * Adds an allow exception rule with the fixed vendor pattern to each WebBlocker helper that
     * lacks one. A helper already has it when any rule's match value contains the vendor domain.
     * The new rule is named "Vendor", or a unique variant when a rule's toString already equals
     * that name.
     */
    public static void webBlocker_90(IPropertyManager propertyManager) {
        assert (propertyManager != null);
    
        try {
            ProxyHelperObj[] helperObjs = (ProxyHelperObj[])propertyManager.getPropList("proxy-helper");

            for (int i = 0; i < helperObjs.length; i++) {
                if (helperObjs[i] instanceof WebBlockerPHelperObj) {
                    // check for the vendor exception rule -- add it if not present
                    WebBlockerPHelperObj webBlocker = (WebBlockerPHelperObj)helperObjs[i];
                    HttpRulesCategoryObj exceptionsRules = webBlocker.getExceptionsRules();
                    boolean foundMyStudio = false;
                    IRule[] rules = exceptionsRules.getRules();
                    if (rules != null) {
                        for (IRule rule : rules) {
                            String matchVal = ((GeneralRule)rule).getMatchVal();
                            // Every rule is cast to GeneralRule to read its match value.
                            if (matchVal!=null && matchVal.indexOf(".vendor.example")!=-1) {
                                foundMyStudio = true;
                                break;
                            }
                        }
                    }
                    if (!foundMyStudio) {
                        // dedupe the name
                        String itemToAdd = "Vendor";
                        boolean isExready = true;
                        if (rules != null) {
                            for (IRule e : rules) {
                                if (e.toString().equals(itemToAdd)) {
                                    isExready = false;
                                    break;
                                }
                            }
                        }
                        // getUniqueName is reached only after a clashing rule was found, so rules
                        // is non-null here.
                        if (!isExready) {
                            itemToAdd = NameGenerator.getUniqueName(itemToAdd,
                                new ArrayList(Arrays.asList(rules)));
                        }
                        
                        // create a default rule
                        GeneralRule newExceptionsRule = new GeneralRule(itemToAdd);
                        newExceptionsRule.setEnabled(true);
                        newExceptionsRule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
                        newExceptionsRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
                        newExceptionsRule.setMatchVal("*.vendor.example/*");
                        newExceptionsRule.setLog(false);
                        newExceptionsRule.setAlarm(false);
                        exceptionsRules.addRule(newExceptionsRule);
                    }
                }
            }
        }
        catch (Throwable el) {
            el.printStackTrace();
            logger.error(el.getMessage(), el);
        }
    }

    /**
     * For SMTP proxies whose spam screening is disabled, sets the suspect action to allow with an
     * empty action value. Proxies with screening enabled are left as they are, and no putProp is
     * made.
     */
    public static void changeDefaultsProxies_90(IPropertyManager propertyManager) {
      	try{
            logger.info("Changing default settings of spamBlocker's 'suspect' for 9.0 SMTP proxies ...");
			assert (propertyManager != null);
            ProxyActionObj[] existingProxies = 
                (ProxyActionObj[])propertyManager.getPropList("proxy-action");
            for (int i=0; i<existingProxies.length; i++) {
                if (!(existingProxies[i] instanceof SmtpProxyActionObj)) {
                    continue;
                }
                SmtpProxyActionObj smtpPxActionObj = (SmtpProxyActionObj) existingProxies[i];
                MailSpamscreenSettingsObj mailSpamSettings = smtpPxActionObj.getMailSpamSettings();
                if (!mailSpamSettings.isEnabled()) {
                    mailSpamSettings.getSuspect().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
            		mailSpamSettings.getSuspect().setActionVal("");
                }
            }
        } catch (Throwable el){
			el.printStackTrace();
			logger.error(el.getMessage(), el);
        }
    }
    
    /**
     * Sets the idle timeout of the first service named IKE to 900 seconds and stops. With no such
     * service, nothing changes.
     */
    public static void changeIKEidleTimeout_90(IPropertyManager propertyManager) {
      	try{
            logger.info("Changing the idle timeout of 'IKE' to 900 seconds ...");
			assert (propertyManager != null);
            ServiceObj[] existingProxies = 
                (ServiceObj[])propertyManager.getPropList("service");
            for (int i=0; i<existingProxies.length; i++) {
                if (existingProxies[i].getName().equals("IKE")) {
                	existingProxies[i].setIdleTimeout(900);
                	return;
                }
			}
        } catch (Throwable el){
			el.printStackTrace();
			logger.error(el.getMessage(), el);
        }
    }

    /**
     * Sets the ctspam helper's maximum scan file size from the configured model. Logs and returns
     * when the header or the helper is missing.
     */
    public static void spamMaxFilesize_90(IPropertyManager propertyManager) {
    	try {
            ConfigHeaderObj chObj = (ConfigHeaderObj)propertyManager.getProp(ConfigHeaderObj.TAG, "");
            if (chObj == null) {
            	logger.error("Could not find the model number");
                return;
            }

          	String helperName = "ctspam";
    		CtSpamPHelperObj ctspam = (CtSpamPHelperObj)propertyManager.getProp("proxy-helper",helperName);
        	if (ctspam == null) {
               	logger.error("Could not find the proxy helper: "+helperName);
               	return;
    		}
       		// The first element of the array ModelInfo returns for the model string is used as the
       		// size.
       		ctspam.setMaxScanFileSize(ModelInfo.getSpamMaxScanFileSizeInfo(chObj.getForModel())[0]);
    	} catch (Throwable el) {
    		el.printStackTrace();
            logger.error(el.getMessage(), el);
        }
    }

    /**
     * Same procedure as defaultSmtpHeadersRules_90, with a single enabled header row; a proxy that
     * already has a rule of that name is left unchanged.
     */
    public static void defaultSmtpHeadersRules_91(IPropertyManager propertyManager) {
        try{
            logger.info("Adding more default header rules for 9.1 SMTP proxies ...");
			assert (propertyManager != null);

			Object[][] headerDefaults = new Object[][]{
				    {new Boolean(true), ConfigConst.PROXY_RULE_ACTION_ALLOW, 
				        "X-OblaTo-Mail-Client-IP:*", 
				        "X-OblaTo-Mail-Client-IP:*"},
			};

            ProxyActionObj[] existingProxies = 
                (ProxyActionObj[])propertyManager.getPropList("proxy-action");
            for (int i=0; i<existingProxies.length; i++) {
                
                if (!(existingProxies[i] instanceof SmtpProxyActionObj)) {
                    continue;
                }
                
                boolean modified = false;
                SmtpProxyActionObj smtpPXObj = (SmtpProxyActionObj)existingProxies[i];
                
                for (int j=0; j<headerDefaults.length; j++) {
                    String headerName = ((String)headerDefaults[j][2]).trim();
                    boolean foundHeader = false;
                    RulesCategoryObj headerRules = smtpPXObj.getHeaderRules();
                    IRule[] existingRules = headerRules.getRules();
                    for (int k=0; k<existingRules.length; k++) {
                        if (existingRules[k].getName().equals(headerName)) {
                            foundHeader = true;
                            break;
                        }
                    }
                    if (!foundHeader) {

                        // create a default header rule
                        GeneralRule newHeaderRule = new GeneralRule(headerName);
                        newHeaderRule.setEnabled(((Boolean)headerDefaults[j][0]).booleanValue());
                        newHeaderRule.setAction((String)headerDefaults[j][1]);
                        newHeaderRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
                        newHeaderRule.setMatchVal(((String)headerDefaults[j][3]).trim());
                        newHeaderRule.setAlarmActionObjName("0");
                        newHeaderRule.setAlarm(false);
                        newHeaderRule.setLog(false);
                        headerRules.addRule(newHeaderRule);
                        modified = true;
                    }
                }
                
                if (modified) {
                    propertyManager.putProp(smtpPXObj);
                }
            }
        } catch (Throwable el){
			el.printStackTrace();
			logger.error(el.getMessage(), el);
        }
    }
    
    /**
     * Changes each HTTP proxy's virus-found action from deny to drop and puts the proxy back; any
     * other action is kept.
     */
    public static void HttpAV_91(IPropertyManager propertyManager) {
    	try {
            assert (propertyManager != null);

            ProxyActionObj[] propArr = (ProxyActionObj[])propertyManager.getPropList("proxy-action");
            for (int i=0; i<propArr.length; ++i) {
                if (!(propArr[i] instanceof HttpProxyActionObj)) {
                    continue;
                }                    
                HttpProxyActionObj proxyAObj = (HttpProxyActionObj)propArr[i];
                
            	if (proxyAObj.getVirusFound().getAction().equals(ConfigConst.PROXY_RULE_ACTION_DENY)) {
                	proxyAObj.getVirusFound().setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
                	propertyManager.putProp(proxyAObj);
            	}
        	}
        } catch (Throwable el){
			el.printStackTrace();
			logger.error(el.getMessage(), el);
        }
    }

    /**
     * Sets the Performance facility of each remote logging entry to Local4. Entries without that
     * facility are skipped. The system parameters are put back once for each entry that changed.
     */
    public static void syslog_91(IPropertyManager propertyManager) {
    	try {
            assert (propertyManager != null);

            SystemParamsObj sysObj = (SystemParamsObj)propertyManager.getProp("system-parameters", "");
            LogParamObj.RemoteLoggingEntryObj[] rlEntryObjs = sysObj.getLogParam().getRemoteLoggingObj()
                    .getRemoteLoggingList();
            
            for (int i=0; i<rlEntryObjs.length; i++) {
                LogParamObj.FacilityEntryObj fEntryObj = rlEntryObjs[i].searchFacilityEntryObj("Performance");
                if (fEntryObj == null) {
                	continue;
                }
                if (!"Local4".equals(fEntryObj.getFacility())) {
                    fEntryObj.setFacility("Local4");
                   	propertyManager.putProp(sysObj);
                }
            }
        } catch (Throwable el){
			el.printStackTrace();
			logger.error(el.getMessage(), el);
        }
    }

    /**
     * Creates the IPSec service when IPSec pass-through is on and no such service exists yet;
     * otherwise nothing changes.
     */
    public static void ipsecPassThrough_91(IPropertyManager propertyManager) {
    	try{
            assert (propertyManager != null);
    		if (((SystemParamsObj)propertyManager.getProp("system-parameters", "")).getIPSecPassThrough() && !PolicyUtils.hasIPSecService(propertyManager)) {
    			PolicyUtils.createIPSecService(propertyManager);
    		}
        } catch (Throwable el){
			el.printStackTrace();
			logger.error(el.getMessage(), el);
        }
    }
    
    /**
     * Clears the scan value on every SMTP proxy action; no putProp follows.
     */
    public static void SmtpAV_91(IPropertyManager propertyManager) {
      	try{
            assert (propertyManager != null);
            ProxyActionObj[] existingProxies = 
                (ProxyActionObj[])propertyManager.getPropList("proxy-action");
            for (int i=0; i<existingProxies.length; i++) {
                if (!(existingProxies[i] instanceof SmtpProxyActionObj)) {
                    continue;
                }
                SmtpProxyActionObj smtpPxActionObj = (SmtpProxyActionObj) existingProxies[i];
                smtpPxActionObj.setScanVal("");
            }
        } catch (Throwable el){
			el.printStackTrace();
			logger.error(el.getMessage(), el);
        }
    }

}
