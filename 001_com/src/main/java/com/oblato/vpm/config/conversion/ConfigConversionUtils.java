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

public class ConfigConversionUtils {


	/**
	 * Shared by every migration step; most steps log a banner line here before they change
	 * anything, so the log shows which step was running when an error follows.
	 */
	static Logger logger = Logger.getLogger(ConfigConversionUtils.class);
	/**
	 * Bare file name of the BOVPN conversion report that convertBovpnPolicies_90 writes. It goes
	 * under APPDATA_COMMON_TOP/pm when that property is set, and into the working directory
	 * otherwise.
	 */
	private static final String BOVPN_CONVERT_LOG_NAME = "bovpn.convert.90.log";
	/**
	 * Placeholder address that regenObjsForBovpnTunnels_90 writes into DVCP tunnel local/remote
	 * pairs whose side is not a host, network or range address, so the ipsec pairs can still be
	 * generated for that tunnel.
	 */
	private static final String LOOPBACK_IP = "127.0.0.1";



	// To fix the default MF schedule name
	public static void fixMFScheduleName_83(IPropertyManager dataProvider) {

		// Both spellings are looked up. The colon form is the object being renamed, and when it is
		// absent the step has nothing to do and returns at once.
		ScheduleObj so = (ScheduleObj)dataProvider.getProp("schedule", "MF 0700-1900");
		ScheduleObj preS = (ScheduleObj)dataProvider.getProp("schedule", "MF:0700-1900");
		if (null == preS)
			return;

		// A user-defined schedule that already has the space-separated name blocks the rename. If
		// that object is predefined instead, the rename goes ahead and the putProp below stores
		// the renamed object under the same name.
		if (null != so) {
			if (!so.isPredefined()) {
				logger.info("Failed to rename preconfigured schedule object \"MF:0700-1900\": User defined schedule \"MF 0700-1900\" already exists.");
				return;
			}
		}

		// The delete runs before setName because the provider keys objects by name; deleting after
		// the rename would look up the new name and leave the old entry behind.
		dataProvider.delProp(preS);
		preS.setName("MF 0700-1900");
		dataProvider.putProp(preS);

		// update policy
		PolicyObj[] poListArray = (PolicyObj[])dataProvider.getPropList("policy");
		// Policies and service icons refer to schedules by name string, so each reference to the
		// old colon name is rewritten to keep pointing at the renamed object. The list may be
		// null, which the check allows for.
		if (null != poListArray) {
			for (int i = 0; i < poListArray.length; i++) {
				if (poListArray[i].getSchedule().equals("MF:0700-1900"))
					poListArray[i].setSchedule("MF 0700-1900");
			}
		}

		// update service-icon
		ServiceIconObj[] siListArray = (ServiceIconObj[])dataProvider.getPropList("service-icon");
		if (null != siListArray) {
			for (int i = 0; i < siListArray.length; i++) {
				if (siListArray[i].getSchedule().equals("MF:0700-1900"))
					siListArray[i].setSchedule("MF 0700-1900");
			}
		}

	}	// fixMFScheduleName_83


	// fixHttpProxyRequest

	public static void fixHttpProxyRequest_83(IPropertyManager dataProvider) {
		// Raises the HTTP proxy request header line limit, but only for actions whose value is
		// still exactly 4096. For example, an action at 4096 becomes 16384, while one at 8192 is
		// left as it is.
		Assert.isTrue(dataProvider != null);

		logger.info("proxy action objects ...");
		ProxyActionObj[] objList = (ProxyActionObj[])dataProvider.getPropList("proxy-action");

		for (int i = 0; i < objList.length; i++) {
			if (objList[i] instanceof HttpProxyActionObj) {
				HttpProxyActionObj pao = (HttpProxyActionObj)objList[i];
				if (pao.getReqHdMaxLineLen() == 4096)
					pao.setReqHdMaxLineLen(16384);
				// putProp runs for every HTTP proxy action, whether or not its limit changed.
				dataProvider.putProp(pao);
			}
		}
	}	// fixHttpProxyRequest_83


	/**
	 * For each SMTP proxy action, looks up the alarm-action named after it with "-av" appended and
	 * sets its type to "PROXY". The alarm is changed on the object returned by getProp, and no
	 * putProp follows.
	 */
	public static void fixSMTPAlerts_832(IPropertyManager dataProvider) {
		Assert.isTrue(dataProvider != null);

		logger.info("proxy action objects ...");
		ProxyActionObj[] objList = (ProxyActionObj[])dataProvider.getPropList("proxy-action");

		for (int i = 0; i < objList.length; i++) {
			if (objList[i] instanceof SmtpProxyActionObj) {
				SmtpProxyActionObj pao = (SmtpProxyActionObj)objList[i];
				
				// The alarm key is derived from the action name. For example, an action named
				// "SMTP-Incoming" leads to the alarm "SMTP-Incoming-av".
				String name = pao.getName()+"-av";
				if (name == null || name.equals("0"))
					continue;
				
				AlarmActionObj alarmObj = (AlarmActionObj)dataProvider.getProp("alarm-action", name);
				if (alarmObj != null)
				{
					alarmObj.setType("PROXY");
				}
		
			}
		}
	}	// fixSMTPAlerts_832
	
	/**
	 * Removes the model prefix literal from the header's model string, trims it, and writes the
	 * result to both the header and the system parameters, so that the two model strings agree.
	 */
	public static void fixHeader_83(IPropertyManager dataProvider) {
		Assert.isTrue(dataProvider != null);

		logger.info("header object ...");
		// An empty name fetches the single header object. No null check follows, so the header has
		// to be present.
		ConfigHeaderObj ho = (ConfigHeaderObj)dataProvider.getProp(ConfigHeaderObj.TAG, "");
		// replaceAll removes every occurrence, not only a leading one, and trim then removes the
		// spaces this leaves at either end.
		String mN = ho.getForModel().replaceAll("Firebox", "").trim();
		ho.setForModel(mN);
		((SystemParamsObj)dataProvider.getProp("system-parameters", "")).setForModel(mN);
	}	// fixHeader_83


	/**
	 * Runs three passes over the proxy actions. The first merges the generic "others" IPS category
	 * into "tcp-others". The second adds the advanced IPS categories and, for user-defined HTTP
	 * actions, a separate virus alarm. The third removes the predefined IPS-Proxy action and
	 * returns.
	 */
	public static void proxies_82(IPropertyManager dataProvider) {
		Assert.isTrue(dataProvider != null);

		logger.info("proxy action objects ...");
		ProxyActionObj[] objList = (ProxyActionObj[])dataProvider.getPropList("proxy-action");

		// deal with the generic IPS sig category
		for (int i = 0; i < objList.length; i++) {
			if (objList[i] instanceof OutgoingProxyActionObj) {
				OutgoingProxyActionObj pao = (OutgoingProxyActionObj)objList[i];

				// The generic category is renamed when "tcp-others" is absent. When both exist,
				// the old "others" entry is dropped, and the settings already on "tcp-others" win.
				String oldIPSCategoryName = "others";
				String newIPSCategoryName = "tcp-others";

				SignatureCategoryObj othersObj =
					ProxyActionObj.searchSignatureCategoryObj(pao.getSignatureCategoryObjs(), oldIPSCategoryName);
				if (othersObj != null) {
					SignatureCategoryObj tcpOthersObj =
						ProxyActionObj.searchSignatureCategoryObj(pao.getSignatureCategoryObjs(), newIPSCategoryName);
					if (tcpOthersObj == null) {
						// none
						othersObj.setName(newIPSCategoryName);	// rename
						logger.info("Proxy action: " + objList[i].getName()
							+ ", rename the generic IPS sig category from "
							+ "'" + oldIPSCategoryName + "' to '" + newIPSCategoryName + "'.");
					}
					else {
						// both
						ProxyActionObj.removeSignatureCategoryObj(pao.getSignatureCategoryObjs(), oldIPSCategoryName);
						logger.info("Proxy action: " + objList[i].getName()
							+ ", remove the generic IPS sig category, "
							+ "'" + oldIPSCategoryName + "'.");
					}
				}

			}
		}


		// deal with (advanced) IPS sig categories
		for (int i = 0; i < objList.length; i++) {
			// Outgoing (non-HTTP) actions keep one signature list, while HTTP actions keep
			// separate request and response lists, so each type has its own helper.
			if (objList[i] instanceof OutgoingProxyActionObj) {
				advancedIpsSigCategoriesTCP((OutgoingProxyActionObj)objList[i]);
			}
			else if (objList[i] instanceof HttpProxyActionObj) {
				// After the categories are in place, predefined HTTP actions stop here.
				// User-defined ones go on to get their own virus alarm object.
				advancedIpsSigCategoriesHTTP((HttpProxyActionObj)objList[i]);

				((HttpProxyActionObj)objList[i]).getAvSignatureCategoryObj();
		
				// create a separate (virus-alarm) alert by default
				if (objList[i].isPredefined())
					continue;
		
				// create the virus alarm object with its name equal to the old virus alarm. 
				String virusAlarmObjName = objList[i].getName() + "-av";	// old virus alarm obj name
				// The alarm is named "<action>-av". An existing alarm of that name is reused
				// unchanged. A new one gets type "PROXY" and copies trap, remote action, launch
				// interval and repeat count from the "<action>-px" alarm when that exists, or
				// keeps the constructor defaults when it does not. In every case the HTTP action
				// is then pointed at the "-av" name.
				AlarmActionObj newVirusAlarm = (AlarmActionObj)dataProvider.getProp("alarm-action", virusAlarmObjName);
				if (newVirusAlarm == null) {
					newVirusAlarm = new AlarmActionObj(virusAlarmObjName, "");
					newVirusAlarm.setType("PROXY");
					AlarmActionObj oldPXAlarm =
						(AlarmActionObj)dataProvider.getProp("alarm-action", objList[i].getName() + "-px");
	
					// set its properties according to the old virus px alarm
					if (oldPXAlarm != null) {
						newVirusAlarm.setTrapEnable(oldPXAlarm.getTrapEnable());
						newVirusAlarm.setRmtActionEnable(oldPXAlarm.getRmtActionEnable());
						newVirusAlarm.setRmtActionType(oldPXAlarm.getRmtActionType());
						newVirusAlarm.setLaunchInterval(oldPXAlarm.getLaunchInterval());
						newVirusAlarm.setRepeatCount(oldPXAlarm.getRepeatCount());
					}
					dataProvider.putProp(newVirusAlarm);
				}
	
				// point to the alarm object
				((HttpProxyActionObj)objList[i]).setAvAlarmObjName(virusAlarmObjName);
			}
		}


		// remove the predefined IPS-Proxy action
		for (int i = 0; i < objList.length; i++) {
			// Only a predefined IPS proxy action whose trimmed name is "IPS-Proxy" is deleted. The
			// return after the first match also ends proxies_82, so nothing else may follow this
			// loop.
			if (objList[i] instanceof IpsProxyActionObj && objList[i].isPredefined()) {
				String name = ((ProxyActionObj)objList[i]).getName();
				if (name != null) {
					name = name.trim();
					if (name.equals("IPS-Proxy")) {
						logger.info("Removing the no longer used predefined 'IPS-Proxy' proxy action");
						dataProvider.delProp((ProxyActionObj)objList[i]);
						return;	// IPS-Proxy proxy action is only one
					}
				}
			}
		}
	}	 // proxies_82


	/**
	 * Works one category family at a time. It first makes sure every new category named in the
	 * mapping's second column exists, created disabled by default. If the obsolete "im" or "p2p"
	 * category is present, its enabled flag and the settings of its first rule are copied onto all
	 * of the new categories, and the old category is removed. Anti-spyware categories are only
	 * created when missing.
	 */
	private static void advancedIpsSigCategoriesTCP(OutgoingProxyActionObj oao) {
		logger.info("Proxy action: " + oao.getName() + ", deal with the advanced IPS signature categories.");

		// check the im signatures against the obselete/new ones. Merge them if necessary.
		for (int i = 0; i < OutgoingProxyActionObj.IM_Mappings.length; i++) {
			String newName = OutgoingProxyActionObj.IM_Mappings[i][1];
			advSigCategoryObjExists(oao.getSignatureCategoryObjs(), newName);
		}
		SignatureCategoryObj sigCatObj =
			ProxyActionObj.searchSignatureCategoryObj(oao.getSignatureCategoryObjs(), "im");
		// When no old "im" category exists, the new categories keep the defaults that
		// advSigCategoryObjExists gave them: disabled, drop, log on, no alarm.
		if (sigCatObj != null) {
			AlertActionRule aaRule;
			String action = ConfigConst.PROXY_RULE_ACTION_DROP;
			boolean log = true;
			boolean alarm = false;
			String alarmObj = "0";
	
			// get the action-rule of the obsolete 'im' IPS sig from the non-HTTP proxy
			boolean enabled = sigCatObj.isEnabled();
			ArrayList alertActionRules = sigCatObj.getAlertActionRules();
			// Only the first rule of the old category is read. With an empty rule list, the
			// defaults above (drop, log on, no alarm, alarm object "0") are carried over together
			// with the old enabled flag.
			if (alertActionRules.size() > 0) {
				aaRule = (AlertActionRule)alertActionRules.get(0);
				action = aaRule.getAction();
				log = aaRule.getLog();
				alarm = aaRule.getAlarm();
				alarmObj = aaRule.getAlarmActionObj();
			}
	
			// remove the old 'im' IPS sig category
			ProxyActionObj.removeSignatureCategoryObj(oao.getSignatureCategoryObjs(), "im");
	
			// add the new IPS sig categories instead; with the corresponding action-rule enabled/settings carried over.
			for (int j = 0; j < OutgoingProxyActionObj.IM_Mappings.length; j++) {
				String newName = OutgoingProxyActionObj.IM_Mappings[j][1];
				setSigCategoryObjSettings(oao.getSignatureCategoryObjs(), newName, enabled, action, log, alarm, alarmObj);
			}
		}


		// check the p2p signatures against the obselete/new ones. Merge them if necessary.
		for (int i = 0; i < OutgoingProxyActionObj.P2P_Mappings.length; i++) {
			String newName = OutgoingProxyActionObj.P2P_Mappings[i][1];
			advSigCategoryObjExists(oao.getSignatureCategoryObjs(), newName);
		}
		// The same variable is reused for the "p2p" family, which follows exactly the same steps
		// as "im" with P2P_Mappings in place of IM_Mappings.
		sigCatObj = ProxyActionObj.searchSignatureCategoryObj(oao.getSignatureCategoryObjs(), "p2p");
		if (sigCatObj != null) {
			AlertActionRule aaRule;
			String action = ConfigConst.PROXY_RULE_ACTION_DROP;
			boolean log = true;
			boolean alarm = false;
			String alarmObj = "0";
	
			// get the action-rule of the obsolete 'p2p' IPS sig from the non-HTTP proxy
			boolean enabled = sigCatObj.isEnabled();
			ArrayList alertActionRules = sigCatObj.getAlertActionRules();
			if (alertActionRules.size() > 0) {
				aaRule = (AlertActionRule)alertActionRules.get(0);
				action = aaRule.getAction();
				log = aaRule.getLog();
				alarm = aaRule.getAlarm();
				alarmObj = aaRule.getAlarmActionObj();
			}
	
			// remove the old 'p2p' IPS sig category
			ProxyActionObj.removeSignatureCategoryObj(oao.getSignatureCategoryObjs(), "p2p");
	
			// add the new IPS sig categories instead; with the corresponding action-rule enabled/settings carried over.
			for (int j = 0; j < OutgoingProxyActionObj.P2P_Mappings.length; j++) {
				String newName = OutgoingProxyActionObj.P2P_Mappings[j][1];
				setSigCategoryObjSettings(oao.getSignatureCategoryObjs(), newName, enabled, action, log, alarm, alarmObj);
			}
		}


		// check if all anti-spyware signature categories are defined. If those are not defined, create them
		for (int i = 0; i < OutgoingProxyActionObj.Antispyware_Mappings.length; i++) {
			// Anti-spyware has no obsolete category to merge. Any missing category is simply added
			// in its disabled default state.
			String name = OutgoingProxyActionObj.Antispyware_Mappings[i][1];
			advSigCategoryObjExists(oao.getSignatureCategoryObjs(), name);
		}

	}	// advancedIpsSigCategoriesTCP


	/**
	 * HTTP version of the merge. Column 1 of each mapping row names the request-side category and
	 * column 2 the response-side one. The old category is read only from the request list but
	 * removed from both lists, and its settings are copied to both sides.
	 */
	private static void advancedIpsSigCategoriesHTTP(HttpProxyActionObj hao) {
		logger.debug("Proxy action: " + hao.getName() + ", deal with the advanced IPS signature categories.");

		// check the im signatures against the obselete/new ones. Merge them if necessary.
		for (int i = 0; i < HttpProxyActionObj.IM_Mappings.length; i++) {
			String newName = HttpProxyActionObj.IM_Mappings[i][1];
			// Request and response lists are handled separately, so a category missing on one side
			// is created there even when the other side already has it.
			advSigCategoryObjExists(hao.getReqSignatureCategoryObjs(), newName);
			newName = HttpProxyActionObj.IM_Mappings[i][2];
			advSigCategoryObjExists(hao.getRespSignatureCategoryObjs(), newName);
		}
		SignatureCategoryObj sigCatObj =
			ProxyActionObj.searchSignatureCategoryObj(hao.getReqSignatureCategoryObjs(), "im");
		if (sigCatObj != null) {
			// Assume 'im' is a signature category in request list; not in response list
			AlertActionRule aaRule;
			String action = ConfigConst.PROXY_RULE_ACTION_DROP;
			boolean log = true;
			boolean alarm = false;
			String alarmObj = "0";

			// get the action-rule of the obsolete 'im' IPS sig from the HTTP proxy
			boolean enabled = sigCatObj.isEnabled();
			ArrayList alertActionRules = sigCatObj.getAlertActionRules();
			if (alertActionRules.size() > 0) {
				aaRule = (AlertActionRule)alertActionRules.get(0);	// get the first one; we will create the new IPS objs accordingly.
				action = aaRule.getAction();
				log = aaRule.getLog();
				alarm = aaRule.getAlarm();
				alarmObj = aaRule.getAlarmActionObj();
			}

			// remove the old 'im' IPS sig category
			ProxyActionObj.removeSignatureCategoryObj(hao.getReqSignatureCategoryObjs(), "im");
			// Removal from the response list also covers the case where an "im" entry exists
			// there. When none does, the call changes nothing.
			ProxyActionObj.removeSignatureCategoryObj(hao.getRespSignatureCategoryObjs(), "im");

			// add the new IPS sig categories instead; with the corresponding action-rule enabled/settings carried over.
			for (int j = 0; j < HttpProxyActionObj.IM_Mappings.length; j++) {
				String newName = HttpProxyActionObj.IM_Mappings[j][1];
				setSigCategoryObjSettings(hao.getReqSignatureCategoryObjs(), newName, enabled, action, log, alarm, alarmObj);
				newName = HttpProxyActionObj.IM_Mappings[j][2];
				setSigCategoryObjSettings(hao.getRespSignatureCategoryObjs(), newName, enabled, action, log, alarm, alarmObj);
			}
		}

		// check the p2p signatures against the obselete/new ones. Merge them if necessary.
		for (int i = 0; i < HttpProxyActionObj.P2P_Mappings.length; i++) {
			String newName = HttpProxyActionObj.P2P_Mappings[i][1];
			advSigCategoryObjExists(hao.getReqSignatureCategoryObjs(), newName);
			newName = HttpProxyActionObj.P2P_Mappings[i][2];
			advSigCategoryObjExists(hao.getRespSignatureCategoryObjs(), newName);
		}
		// Same steps for "p2p". Its settings come only from the request-side entry, even if the
		// response side also holds one.
		sigCatObj = ProxyActionObj.searchSignatureCategoryObj(hao.getReqSignatureCategoryObjs(), "p2p");
		if (sigCatObj != null) {
			// Assume 'p2p' is a signature category in request list; not in response list
			AlertActionRule aaRule;
			String action = ConfigConst.PROXY_RULE_ACTION_DROP;
			boolean log = true;
			boolean alarm = false;
			String alarmObj = "0";

			// get the action-rule of the obsolete 'p2p' IPS sig from the HTTP proxy
			boolean enabled = sigCatObj.isEnabled();
			ArrayList alertActionRules = sigCatObj.getAlertActionRules();
			if (alertActionRules.size() > 0) {
				aaRule = (AlertActionRule)alertActionRules.get(0);	// get the first one; we will create the new IPS objs accordingly.
				action = aaRule.getAction();
				log = aaRule.getLog();
				alarm = aaRule.getAlarm();
				alarmObj = aaRule.getAlarmActionObj();
			}

			// remove the old 'p2p' IPS sig category
			ProxyActionObj.removeSignatureCategoryObj(hao.getReqSignatureCategoryObjs(), "p2p");
			ProxyActionObj.removeSignatureCategoryObj(hao.getRespSignatureCategoryObjs(), "p2p");

			// add the new IPS sig categories instead; with the corresponding action-rule enabled/settings carried over.
			for (int j = 0; j < HttpProxyActionObj.P2P_Mappings.length; j++) {
				String newName = HttpProxyActionObj.P2P_Mappings[j][1];
				setSigCategoryObjSettings(hao.getReqSignatureCategoryObjs(), newName, enabled, action, log, alarm, alarmObj);
				newName = HttpProxyActionObj.P2P_Mappings[j][2];
				setSigCategoryObjSettings(hao.getRespSignatureCategoryObjs(), newName, enabled, action, log, alarm, alarmObj);
			}
		}

		// check if all anti-spyware signature categories are defined. If those are not defined, create them
		for (int i = 0; i < HttpProxyActionObj.Antispyware_Mappings.length; i++) {
			// Each anti-spyware mapping row names a request-side and a response-side category, and
			// each one is created independently when absent.
			String name = HttpProxyActionObj.Antispyware_Mappings[i][1];
			advSigCategoryObjExists(hao.getReqSignatureCategoryObjs(), name);
			name = HttpProxyActionObj.Antispyware_Mappings[i][2];
			advSigCategoryObjExists(hao.getRespSignatureCategoryObjs(), name);
		}

	}	// advancedIpsSigCategoriesHTTP


	/** Set the settings of the SignatureCategory object with the passed-in values. If not exist, create it. */
	private static void setSigCategoryObjSettings(ArrayList sigCategories, String newName,
		boolean enabled, String action, boolean log, boolean alarm, String alarmObj) {

		// A category that is missing gets a single "fallthrough" rule and is appended to the list
		// that was passed in. The settings below then apply to it the same way as to an existing
		// category.
		SignatureCategoryObj scObj = ProxyActionObj.searchSignatureCategoryObj(sigCategories, newName);
		if (scObj == null) {
			// none
			scObj = new SignatureCategoryObj(newName);
			scObj.addRule(new AlertActionRule("fallthrough"));
			sigCategories.add(scObj);
		}

		// save the 'enabled' setting
		scObj.setEnabled(enabled);

		// save the action-rule settings
		ArrayList alertActionRules = scObj.getAlertActionRules();
		// Every rule in the category is overwritten, not only the fallthrough rule, so any extra
		// rules on an existing category take the same action, log and alarm values.
		for (Iterator j = alertActionRules.iterator(); j.hasNext();) {
			AlertActionRule aaRule = (AlertActionRule)j.next();
			aaRule.setAction(action);
			aaRule.setLog(log);
			aaRule.setAlarm(alarm);
			aaRule.setAlarmActionObj(alarmObj);	// "0" for none
		}

	}	// setSigCategoryObjSettings



	/**
	 * Despite the name, this returns nothing. When the category exists it does nothing. When it is
	 * missing it adds it with one "fallthrough" rule, disabled, action drop, logging on, no alarm
	 * and alarm object "0".
	 */
	private static void advSigCategoryObjExists(ArrayList sigCategories, String newName) {
		SignatureCategoryObj newSigCatObj = ProxyActionObj.searchSignatureCategoryObj(sigCategories, newName);
		if (newSigCatObj == null) {
			// none
			logger.info("Creating an advanced signature category: " + newName);
			// add the fall-through rule & the corresponding object
			newSigCatObj = new SignatureCategoryObj(newName);
			newSigCatObj.addRule(new AlertActionRule("fallthrough"));
			sigCategories.add(newSigCatObj);

			// default
			boolean enabled = false;
			String action = ConfigConst.PROXY_RULE_ACTION_DROP;
			boolean log = true;
			boolean alarm = false;
			String alarmObj = "0";

			// save the 'enabled' setting
			newSigCatObj.setEnabled(enabled);

			// save the action-rule settings
			ArrayList alertActionRules = newSigCatObj.getAlertActionRules();
			for (Iterator k = alertActionRules.iterator(); k.hasNext();) {
				AlertActionRule aaRule = (AlertActionRule)k.next();
				aaRule.setAction(action);
				aaRule.setLog(log);
				aaRule.setAlarm(alarm);
				aaRule.setAlarmActionObj(alarmObj);	// "0" for none
			}
		}
	}	// advSigCategoryObjExists


	// proxyHelpers
	public static void proxyHelpers_82(IPropertyManager dataProvider) {
		// Adds the predefined "sigeng" and "ctspam" helpers when they are missing, then deletes
		// every other signature-engine helper. The additions happen before the list is fetched, so
		// "sigeng" is in the list and survives the delete pass.
		Assert.isTrue(dataProvider != null);

		logger.info("Migrating to version 8.2, proxy helper objects ...");

		// add two predefined objects: sigeng and ctspam
		final String sigengName = "sigeng";
		if ((ProxyHelperObj)dataProvider.getProp("proxy-helper", sigengName) == null) {
			SigEngPHelperObj sePHelperObj = new SigEngPHelperObj(sigengName, "Default configuration for Signature Engine", true);
			// Both created helpers get property value 2, the same value the other predefined
			// objects created in this class receive.
			sePHelperObj.setProperty(2);
			dataProvider.putProp(sePHelperObj);
		}

		final String ctspamName = "ctspam";
		if ((ProxyHelperObj)dataProvider.getProp("proxy-helper", ctspamName) == null) {
			CtSpamPHelperObj ctsPHelperObj = new CtSpamPHelperObj(ctspamName, "Pre-defined Spam Filter configuration", true);
			ctsPHelperObj.setProperty(2);
			dataProvider.putProp(ctsPHelperObj);
		}

		// remove all other signature engine helpers, other than 'sigeng'
		ProxyHelperObj[] objList = (ProxyHelperObj[])dataProvider.getPropList("proxy-helper");
		// Names are trimmed before comparison, so a helper named " sigeng " with spaces is kept.
		// Other helper types are not touched.
		for (int i = 0; i < objList.length; i++) {
			if (objList[i] instanceof SigEngPHelperObj) {
				String name = ((SigEngPHelperObj)objList[i]).getName();
				if (name != null) {
					name = name.trim();
					if (!name.equals("sigeng")) {
						logger.info("removing proxy helper: " + name);
						dataProvider.delProp((SigEngPHelperObj)objList[i]);
					}
				}
			}
		}
	}	// proxyHelpers_82


	/**
	 * Adds an allow rule for the update-server pattern to each WebBlocker helper's exceptions,
	 * unless a rule with exactly that match value is already present. A missing helper list ends
	 * the step early.
	 */
	public static void webBlocker_82(IPropertyManager dataProvider) {
		Assert.isTrue(dataProvider != null);

		logger.info("Migrating to version 8.2, WebBlocker action objects ...");

		ProxyHelperObj[] objList = (ProxyHelperObj[])dataProvider.getPropList("proxy-helper");
		if (objList == null)
			return;

		for (int i = 0; i < objList.length; i++) {
			if (objList[i] instanceof WebBlockerPHelperObj) {

				// add the database update exception, if missing
				HttpRulesCategoryObj hrcObj = ((WebBlockerPHelperObj)objList[i]).getExceptionsRules();
				boolean found = false;
				// Each exception rule is cast to GeneralRule to read its match value, so the list
				// is expected to hold only that rule type.
				IRule[] rules = hrcObj.getRules();
				if (rules != null) {
					for (int j = 0; j < rules.length; j++) {
						String matchVal = ((GeneralRule)rules[j]).getMatchVal();
						// Matching is by exact string, so a rule with a wider pattern that would
						// also cover the update server does not count as found.
						if (matchVal != null && matchVal.equals("listsrv.surfcontrol.com/*"))
						{
							found = true;
							break;
						}
					}
				}

				if (!found) {
					// The new rule is named "Update DB", allows the traffic, matches by pattern
					// and neither logs nor alarms. It is added to the helper's rule category
					// directly, and no putProp follows.
					GeneralRule gr = new GeneralRule("Update DB");
					gr.setEnabled(true);
					gr.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
					gr.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
					gr.setMatchVal("listsrv.surfcontrol.com/*");
					gr.setLog(false);
					gr.setAlarm(false);
					hrcObj.addRule(gr);
				}
			}
		}
	}	// webBlocker_82


	// AvEngineUpdate
	public static void AvEngineUpdate_83(IPropertyManager dataProvider) {
		//	There are no data change needed.
	}



//##############################################################################()
//
//  Migrate data to release 9.0
//

	public static void usersGroups_90(IPropertyManager dataProvider) {
		// Runs six sections, each in its own try, so one failure does not stop the rest. In order
		// they: build user groups from group-auth-info, make sure a PPTP group exists, align MUVPN
		// group auth servers and create their auth groups, create auth groups for accounts, create
		// auth groups for user groups, and create auth groups for service-icon members. agObjList
		// gathers every wrapper created, so later contains() checks skip duplicates.
		Assert.isTrue(dataProvider != null);

		logger.info("Migrating to version 9.0, users and groups ...");

		// Porting Firebox users/groups
		try {
			// migrate group auth info object
			GroupAuthFireboxInfoObj[] gaiObjList =
				(GroupAuthFireboxInfoObj[])dataProvider.getPropList("group-auth-info");
			// An existing user-group of the same name is reused and extended. Users without an
			// "account" object are skipped with a warning. After the loop, every group-auth-info
			// object is deleted as a batch.
			for (int i = 0; i < gaiObjList.length; i++) {
				String name = gaiObjList[i].getName();
				FireboxGroupObj fo = (FireboxGroupObj)dataProvider.getProp("user-group", name);
				if (fo == null)
					fo = new FireboxGroupObj(name);

				String[] users = gaiObjList[i].getFireboxUsers();
				for (int j = 0; j < users.length; j++) {
					Object obj = dataProvider.getProp("account", users[j]);
					if (obj == null) {
						logger.warn("Firebox user: " + users[j] + " does not exist.");
						continue;
					}
					fo.addUser(users[j]);
				}
				dataProvider.putProp(fo);
			}
			// remove group auth info
			dataProvider.delPropList(gaiObjList);
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// Porting PPTP users/groups
		try {
			// PPTP group
			String pptpGrpName = "";	// default
			// The system parameters have to exist. An empty or null RAS group name, or a disabled
			// PPTP setting, means no PPTP group is created.
			PPTPobj pptpObj = ((SystemParamsObj)dataProvider.getProp("system-parameters", "")).getPPTPobj();
			if (pptpObj != null) {
				pptpGrpName = pptpObj.getRasUserGrp();
				if (pptpGrpName == null)
					pptpGrpName = "";
				if (pptpObj.getEnabled() && !pptpGrpName.equals("")) {
					// get the PPTP group name; if not found in the auth list, create a default one.
					AuthGroupObjUI agObj = AuthGroupObjUI.searchUniqueGroup(dataProvider, pptpGrpName);
					if (agObj == null) {
						// not found, create a default one
						String authServer = "Firebox-DB";	// default
						// The new PPTP group takes its auth server from the RAS user group of the
						// same name when one exists, and the default server otherwise.
						RASUserGroupObj rugObj = (RASUserGroupObj)dataProvider.getProp("ras-user-group", pptpGrpName);
						if (rugObj != null)
							authServer = rugObj.getAuthDomain();
						UsrsGrpsUtils.newPptpGroupInDB(dataProvider, pptpGrpName, authServer);
					}
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// align the auth server of existing groups and create an auth group for each MUVPN group
		ArrayList agObjList = AuthGroupObjUI.getAllUsersGroups(dataProvider, true);
		try {
			GroupMuvpnInfoObj[] gmiObjList =
				(GroupMuvpnInfoObj[])dataProvider.getPropList("group-muvpn-info");
			for (int i = 0; i < gmiObjList.length; i++) {
				String name = gmiObjList[i].getName();	// group name
				// get the MUVPN-group-auth-server first
				gmiObjList[i].populateTmpCaches(dataProvider);
				String authServer = gmiObjList[i].getAuthServer();

				// find a group with the same name
				AuthGroupObjUI agUI = null;
				for (Iterator ja = agObjList.iterator(); ja.hasNext();) {
					AuthGroupObjUI ui = (AuthGroupObjUI)ja.next();
					// Only group entries are compared, and the first group with the same name is
					// used, whatever its auth server.
					if (ui.isTypeUser())	// group objects only
						continue;
					if (name.equals(ui.getName())) {
						agUI = ui;
						break;
					}
				}
				
				if (agUI != null) {
					// make sure auth-group and muvpn-group have the same auth server
					if (!authServer.equals(agUI.getAuthServer())) {
						logger.info("Correct the auth server of MUVPN group: " + name + " to: " + authServer);
						agUI.setAuthServer(authServer);

						AuthGroupObj ao = agUI.getAuthObj();
						if (ao != null) {	// persist if necessary
							ao.setAuthServer(authServer);	// change the auth server
							dataProvider.putProp(ao);
						}
					}
				}
			}

			// create auth groups for MUVPN groups
			for (int i = 0; i < gmiObjList.length; i++) {
				String name = gmiObjList[i].getName();	// group name
				// get the MUVPN-group-auth-server first
				gmiObjList[i].populateTmpCaches(dataProvider);
				String authServer = gmiObjList[i].getAuthServer();
				// check if auth group exists
				AuthGroupObjUI agObj = AuthGroupObjUI.searchAuthGroupObj(agObjList, name, false, authServer);
				if (agObj == null) {
					// create a new auth group object
					AuthGroupObj ago = UsrsGrpsUtils.newMuvpnGroupInDB(dataProvider, name, authServer);
					if (ago != null) {
						logger.warn("Creating the corresponding auth group object for MUVPN group: " +name);
						// The new wrapper is added so that the account, user-group and
						// service-icon sections below treat this group as existing.
						agObjList.add(AuthGroupObjUI.newAuthGroupObjUI(dataProvider, ago));				
					}
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// for each of Firebox users (stored in AccountObj of 8.3)
		try {
			AccountObj[] aObjList = (AccountObj[])dataProvider.getPropList("account");
			for (int i = 0; i < aObjList.length; i++) {
				String name = aObjList[i].getName();
				// The "admin" and "status" accounts get no auth group.
				if (!(name.equals("admin") || name.equals("status"))) {
					// use matched display name
					AuthGroupObj tmpAGObj = AuthGroupObj.createUsrAuthGroupObj("tmp-name", name, "Firebox-DB");
					AuthGroupObjUI tmpAGObjUI = AuthGroupObjUI.newAuthGroupObjUI(dataProvider, tmpAGObj);
					if (tmpAGObjUI != null && !agObjList.contains(tmpAGObjUI)) {
						// create auth-group obj for each Firebox user
						tmpAGObj.setName(NameGenerator.getUniqueName("auth-group", name, dataProvider));
						dataProvider.putProp(tmpAGObj);
						agObjList.add(tmpAGObjUI);
					}
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

		// for each of Firebox user groups
		try {
			FireboxGroupObj[] aoList =
				(FireboxGroupObj[])dataProvider.getPropList("user-group");
			for (int i = 0; i < aoList.length; i++) {
				String name = aoList[i].getName();
				// use matched display name
				AuthGroupObj tmpAGObj = AuthGroupObj.createGrpAuthGroupObj("tmp-name", name, "Firebox-DB");
				AuthGroupObjUI tmpAGObjUI = AuthGroupObjUI.newAuthGroupObjUI(dataProvider, tmpAGObj);
				if (tmpAGObjUI != null && !agObjList.contains(tmpAGObjUI)) {
					// create auth-group obj for each Firebox user group
					tmpAGObj.setName(NameGenerator.getUniqueName("auth-group", name, dataProvider));
					dataProvider.putProp(tmpAGObj);
					agObjList.add(tmpAGObjUI);
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}


		// add missing auth group objects for the users/groups of the service icons
		try {
			// Member lists depend on the icon type: MUVPN icons use their MUVPN users, BOVPN icons
			// their BOVPN users, and all other types both from and to addresses. genAuthGroupObj
			// returns an unsaved object, and it is stored only when its wrapper is new to
			// agObjList.
			ServiceIconObj[] siObjList = (ServiceIconObj[])dataProvider.getPropList("service-icon");
			for (int i = 0; i < siObjList.length; i++) {
				String type = siObjList[i].getType();
				if (type == null)
					type = "";
				if (type.equals("MUVPN")) {
					WFSAddr[] muvpnUsrs = siObjList[i].getMuvpnUsrs();
					for (int j = 0; j < muvpnUsrs.length; j++) {
						AuthGroupObj agObj = genAuthGroupObj(dataProvider, agObjList, muvpnUsrs[j]);
						AuthGroupObjUI tmpAGObjUI = AuthGroupObjUI.newAuthGroupObjUI(dataProvider, agObj);
						if (tmpAGObjUI != null && !agObjList.contains(tmpAGObjUI)) {
							dataProvider.putProp(agObj);	// persist it
							agObjList.add(tmpAGObjUI);
						}
					}
				}
				else if (type.equals("BOVPN")) {
					WFSAddr[] bovpnUsrs = siObjList[i].getBovpnUsrs();
					for (int j = 0; j < bovpnUsrs.length; j++) {
						AuthGroupObj agObj = genAuthGroupObj(dataProvider, agObjList, bovpnUsrs[j]);
						AuthGroupObjUI tmpAGObjUI = AuthGroupObjUI.newAuthGroupObjUI(dataProvider, agObj);
						if (tmpAGObjUI != null && !agObjList.contains(tmpAGObjUI)) {
							dataProvider.putProp(agObj);	// persist it
							agObjList.add(tmpAGObjUI);
						}
					}

					// add users for BOVPN service-icon object
					for (WFSAddr usr: bovpnUsrs) {
						// 8.3 PPTP group: PPTP-Users to 9.0 PPTP group: Firebox-DB
						// Use the group/user name with the matched display name.
						String tmpUserName = usr.toString();
						// The suffix test uses endsWith, but replace changes every occurrence. For
						// example, "sales (PPTP-Users)" becomes "sales (" followed by the default
						// auth server name and ")".
						if (tmpUserName.endsWith("(PPTP-Users)")) {		// PPTP group/user
							tmpUserName = tmpUserName.replace("(PPTP-Users)", "(Firebox-DB)");
						}
						boolean found = false;
						// Need to locate matched PPTP group or user in this function
						for (Iterator ja = agObjList.iterator(); ja.hasNext();) {
							AuthGroupObjUI ui = (AuthGroupObjUI)ja.next();
							String dispName = ui.getDisplayName();
							if (tmpUserName.equals(dispName)) {
								siObjList[i].addBovpnUsrAuthObjs(ui);
								found = true;
								break;
							}
						}
						// A member with no matching wrapper is only logged, and the icon gets no
						// auth link for it.
						if (!found)
							logger.warn("Could not find converted BOVPN user: " + tmpUserName);
					}
				}
				else {	// other policies: check both from and to addresses
					WFSAddr[] fromAddrs = siObjList[i].getFromAddrs();
					for (int j = 0; j < fromAddrs.length; j++) {
						AuthGroupObj agObj = genAuthGroupObj(dataProvider, agObjList, fromAddrs[j]);
						AuthGroupObjUI tmpAGObjUI = AuthGroupObjUI.newAuthGroupObjUI(dataProvider, agObj);
						if (tmpAGObjUI != null && !agObjList.contains(tmpAGObjUI)) {
							dataProvider.putProp(agObj);	// persist it
							agObjList.add(tmpAGObjUI);
						}
					}
					WFSAddr[] toAddrs = siObjList[i].getToAddrs();
					for (int j = 0; j < toAddrs.length; j++) {
						AuthGroupObj agObj = genAuthGroupObj(dataProvider, agObjList, toAddrs[j]);
						AuthGroupObjUI tmpAGObjUI = AuthGroupObjUI.newAuthGroupObjUI(dataProvider, agObj);
						if (tmpAGObjUI != null && !agObjList.contains(tmpAGObjUI)) {
							dataProvider.putProp(agObj);	// persist it
							agObjList.add(tmpAGObjUI);
						}
					}
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

	}	// usersGroups_90


	// aliases
	public static void aliases_90(IPropertyManager dataProvider) {
		// Converts each user-defined wfs-alias into an alias object of the same name. Aliases
		// whose name already exists are skipped. After the loop, every wfs-alias object is
		// deleted, including predefined ones and ones skipped here.
		Assert.isTrue(dataProvider != null);

		logger.info("Migrating to version 9.0, AliasTripletObject objects ...");

		AliasObj[] objList = (AliasObj[])dataProvider.getPropList("wfs-alias");
		for (int i = 0; i < objList.length; i++) {
			if (objList[i].isPredefined())
				continue;	// ignore predefined objects

			String name = objList[i].getName();
			Object obj = dataProvider.getProp("alias", name);
			if (obj != null) {
				logger.warn("Alias: " + name + " already exists, skip...");
				continue;
			}

			AliasTripletObj atoObj = new AliasTripletObj(name);
			WFSAddr[] members = objList[i].getMembers();
			for (int j = 0; j < members.length; j++) {
				// convert the WFSAddr object to a String member
				// no auth information for the alias object
				Object atm = WFSAddrUtils.toAliasTripletMember(dataProvider, name, members[j], null, ".alm");
				if (atm != null) {
					if (atm instanceof String)
						atoObj.addMember((String)atm);
					else if (atm instanceof AliasTripletMember)
						atoObj.addMember((AliasTripletMember)atm);
					else
						logger.warn("Not supporting member: " + atm);
				}
			}
			// The new alias is stored even when every member was dropped, leaving an empty alias
			// under the old name.
			dataProvider.putProp(atoObj);
		}

		// remove AliasObj objects
		dataProvider.delPropList(objList);
	}	// aliases_90


	// policies
	public static void policies_90(IPropertyManager dataProvider) {
		// Rebuilds each non-DVCP service icon through a PolicyObjUI wrapper and saves it. Firewall
		// icons without local/remote pairs get their from/to members resolved to auth groups.
		// Firewall icons with pairs get their BOVPN users resolved. MUVPN icons get shorter names
		// and resolved users. Every icon gets its QoS marking.
		Assert.isTrue(dataProvider != null);

		logger.info("Migrating to version 9.0, ServiceIconObj objects ...");

		ServiceIconObj[] objList = (ServiceIconObj[])dataProvider.getPropList("service-icon");
		// The wrapper list is loaded once. addAuthGroupInfo can resolve a member only when a
		// matching auth group was already stored before this step ran.
		ArrayList agObjList = AuthGroupObjUI.getAllUsersGroups(dataProvider, true);
		for (int i = 0; i < objList.length; i++) {
			if (objList[i].isDvcpObj()) {
				continue;
			}

			String type = objList[i].getType();
			PolicyObjUI poObjUI = new PolicyObjUI(dataProvider, objList[i]);
			if (type.equals("Firewall")) {
				if (objList[i].getLocalRemotePairs().length == 0) {
					WFSAddr[] fromAddrs = objList[i].getFromAddrs();
					// The temporary lists are cleared and refilled. A member that addAuthGroupInfo
					// cannot resolve returns null and is left out of the saved policy.
					poObjUI.clearTmpFromAddrs();
					for (int j = 0; j < fromAddrs.length; j++) {
						// The icon's own member object is passed here, not a clone, so
						// setAuthGroupName inside addAuthGroupInfo changes it in place.
						WFSAddr addr = addAuthGroupInfo(dataProvider, agObjList, fromAddrs[j]);
						if (addr != null) {
							poObjUI.addTmpFromAddr(addr);
						}
						
					}
					WFSAddr[] toAddrs = objList[i].getToAddrs();
					poObjUI.clearTmpToAddrs();
					for (int j = 0; j < toAddrs.length; j++) {
						WFSAddr addr = addAuthGroupInfo(dataProvider, agObjList, toAddrs[j]);
						if (addr != null) {
							poObjUI.addTmpToAddr(addr);
						}
					}
				}
				else {
					ArrayList authMembers = new ArrayList();
					// BOVPN users
					WFSAddr[] members = objList[i].getBovpnUsrs();
					for (int j = 0; j < members.length; j++) {
						WFSAddr bovpnUsr = members[j];
						if (!(bovpnUsr instanceof WFSAddrAuthGrpObj
							|| bovpnUsr instanceof WFSAddrAuthUsrObj)) {
							// BOVPN members that are not auth user or auth group types are
							// converted by toFirewallAuthUsrOrGrp. A null result drops the member.
							logger.warn("Policy: " + objList[i].getName() + ", user/group member: " + bovpnUsr + " is not the correct type... converting.");
							WFSAddr bovpnObj = WFSAddrUtils.toFirewallAuthUsrOrGrp(dataProvider, bovpnUsr);
							if (bovpnObj != null)
							{
								authMembers.add(bovpnObj);
							}
						}
						else {
							// A clone is resolved, so the icon's original member is not changed by
							// setAuthGroupName.
							WFSAddr bovpnObj = addAuthGroupInfo(dataProvider, agObjList, (WFSAddr)bovpnUsr.clone());
							if (bovpnObj != null) {
								authMembers.add(bovpnObj);
							}
						}
					}
					poObjUI.setBovpnUsers(authMembers);
				}
			}
			else if (type.equals("MUVPN")) {

				
				// Check name length
				if (objList[i].getName().length() > 42)
				{
					// Names longer than 42 characters are replaced by a unique name of at most 42
					// characters, checked case-insensitively. The entry under the old name is
					// deleted before setName, and the renamed icon is written only by
					// savePolicyToDB at the end of the loop.
					String newName = 
				        NameGenerator.getUniqueCaseInsensitiveName(
				        		"service-icon", 
				        		objList[i].getName(),
				        		"", 
				        		42, 
				        		dataProvider, 
				        		new ArrayList());
					dataProvider.delProp(objList[i]);
					objList[i].setName(newName);
					
				}
				
				// Migrate MUVPN lists
				ArrayList authMembers = new ArrayList();
				// Remote Access (MUVPN)
				WFSAddr[] members = objList[i].getMuvpnUsrs();
				for (int j = 0; j < members.length; j++) {
					WFSAddr muvpnUsr = members[j];
					// Only WFSAddrAuthUsrObj members are kept as they are. Every other type,
					// including groups, goes through toFirewallAuthUsr, and a null result drops
					// the member.
					if (muvpnUsr instanceof WFSAddrAuthUsrObj) {
						WFSAddr muvpnObj = addAuthGroupInfo(dataProvider, agObjList, (WFSAddr)muvpnUsr.clone());
						if (muvpnObj != null) {
							authMembers.add(muvpnObj);
						}
					}
					else {
						logger.warn("Policy: " + objList[i].getName() + ", user/group member: " + muvpnUsr + " is not the correct type... converting.");
						WFSAddr muvpnObj = WFSAddrUtils.toFirewallAuthUsr(dataProvider, muvpnUsr);
						if (muvpnObj != null)
						{
							authMembers.add(muvpnObj);
						}
					}
				}
				poObjUI.setMuvpnUsers(authMembers);
			}
			
			// Handle QoS
			String qosGroup = objList[i].getTrafficMgmt();
			if (qosGroup != null && !"".equals(qosGroup)) {
				QoSObj qos = (QoSObj)dataProvider.getProp("qos", qosGroup);
				if (qos == null) {
					logger.warn("Policy " + objList[i].getName() + ": QoS action '" + qosGroup + "' does not exist");
				}
				else {
					QoSMarkingObj qosMarking = objList[i].getQoSMarkingObj();
					qosMarking.setPriorityMethod(1);
					String val = MappingUtils.fromQoSPriority(qos.getPriority());
					qosMarking.setPriorityValue(Integer.parseInt(val));
				}
			}
			
			// Runs for every non-DVCP icon, including types that none of the branches above
			// handled.
			poObjUI.savePolicyToDB();
		}	// for (int i)
	}		// policies_90


	// Convert the IKEPolicyObj's shared keys and the MUVPN groups' passphrases from plain text to encrypted text.
	// The ike policy of each MUVPN group gets "Any-External" as its local interface.
	public static void encryptIKESharedKey(IPropertyManager dataProvider) {
		// Every IKE policy key and MUVPN passphrase is passed through EncryptWrapper.encrypt
		// without checking its current form.
		Assert.isTrue(dataProvider != null);

		logger.info("Migrating to version 9.0, IKEPolicyObj objects - Encrypting shared keys ...");

		IKEPolicyObj[] ikeList = (IKEPolicyObj[])dataProvider.getPropList("ike-policy");
		// A null IKE list returns before the MUVPN passphrases are reached as well.
		if (ikeList == null)
			return;

		for (int i = 0; i < ikeList.length; i++) {
			// encrypt
			String sharedKey = EncryptWrapper.encrypt(ikeList[i].getPresharedKey());
			ikeList[i].setPresharedKey(sharedKey);
			dataProvider.putProp(ikeList[i]);
		}

		GroupMuvpnInfoObj[] muvpnList = (GroupMuvpnInfoObj[])dataProvider.getPropList("group-muvpn-info");
		if (muvpnList == null)
			return;

		logger.info("Migrating to version 9.0, GroupMuvpnInfoObj objects - Encrypting passphrases ...");

		for (int i = 0; i < muvpnList.length; i++) {
			String phrase = EncryptWrapper.encrypt(muvpnList[i].getPassphrase());
			muvpnList[i].setPassphrase(phrase);
			dataProvider.putProp(muvpnList[i]);

			// A MUVPN group's IKE policy is found by the name "<group>_mu". For example, group
			// "sales" maps to "sales_mu".
			IKEPolicyObj ikeObj = (IKEPolicyObj)dataProvider.getProp("ike-policy", muvpnList[i].getName() + "_mu");
			if (ikeObj != null) {
				logger.info("  MUVPN group: " + muvpnList[i].getName() + " - Updating ike policy's local-if ...");
				ikeObj.setLocalIfGroupName("Any-External");
				dataProvider.putProp(ikeObj);
			}
		}
	}	// encryptIKESharedKey
	
    //
    // fix QoS settings
    //

	public static void qos_90(IPropertyManager dataProvider) {
		// Copies alarm, bandwidth and connection rate from each QoS action into a TrafficMgmtObj
		// of the same name. The QoS objects themselves stay in place for policies_90 to read. QoS
		// is then enabled in the system parameters whenever the list is non-null, even when it is
		// empty.
		final QoSObj[] objList = (QoSObj[])dataProvider.getPropList("qos");
		if (objList == null)
			return;
		
		logger.info("Migrating QoS actions to Traffic Management actions and QoS Markings ...");

		// convert the QoS actions to TrafficMgmt actions
		boolean hasDefault = false;
		for (int i = 0; i < objList.length; i++) {
			final TrafficMgmtObj obj = new TrafficMgmtObj(objList[i].getName());
			obj.setAlarm(objList[i].getAlarm());
			obj.setBandwidth(objList[i].getBandwidth());
			obj.setConnectionRate(objList[i].getConnectionRate());
			
			dataProvider.putProp(obj);
			
			if (QoSesListDialog.isUsedByOthers(dataProvider, obj.getName()))
				hasDefault = true;
		}
		
		SystemParamsObj sysObj = (SystemParamsObj)dataProvider.getProp("system-parameters", "");
		sysObj.setQoSEnable(true);
	}


//  Add Any-BOVPN and Any-MUVPN aliases/interfaces

	public static void newInterfaces_90(IPropertyManager dataProvider) {

		// Both interfaces are put without checking whether they exist. The built-in aliases are
		// rebuilt after the puts, so the rebuild sees the two new interfaces.
		logger.info("Adding Any-BOVPN and Any-MUVPN aliases/interfaces");

		// add these two interfaces
		dataProvider.putProp(new  InterfaceObj("Any-BOVPN", "Any BOVPN Tunnel", true));
		dataProvider.putProp(new  InterfaceObj("Any-MUVPN", "Any MUVPN Tunnel", true));
		
		ConfigUtils.rebuildBuiltInAliases(dataProvider);
	}	// newInterfaces_90

	/**
	 * Removes the Tunnel-Switch interface and alias, and swaps the name for Any-External in
	 * interface groups, service-icon sources and DNAT incoming aliases. Where Any-External is
	 * already present, the Tunnel-Switch entry is simply dropped, so no list ends up holding both.
	 */
	public static void removeTunnelSwitch(IPropertyManager dataProvider) {
		final InterfaceObj tsIO = (InterfaceObj)dataProvider.getProp("interface", "Tunnel-Switch");
		if (tsIO != null) {
			logger.info("Removing Tunnel-Switch interface object");
			dataProvider.delProp(tsIO);
		}
		
		// remove/replace Tunnel-Switch in interface objects (interface groups)
		InterfaceObj[] allIfaces = (InterfaceObj[])dataProvider.getPropList("interface");
		for (int i = 0; i < allIfaces.length; i++) {
			// If a group lists Tunnel-Switch more than once, only the last item found is tracked
			// and changed.
			InterfaceObj.Item deleteMe = null;
			boolean hasAnyExternal = false;
			for (InterfaceObj.Item ifaceItem : allIfaces[i].getItems()) {
				if (ifaceItem.getType().equals("Interface Group")) {
					if (((String)ifaceItem.getItemObj()).equals("Tunnel-Switch"))
						deleteMe = ifaceItem;
					else if (((String)ifaceItem.getItemObj()).equals("Any-External"))
						hasAnyExternal = true;
				}
			}

			// If we found "Tunnel-Switch", then replace it with "Any-External", unless "Any-External" is already in group
			// If "Any-External" is in the group, delete "Tunnel-Switch" instead
			if (deleteMe != null) {
				logger.info("Converting interface group '" + allIfaces[i].getName() + "' to use '"
						+ "Any-External" + "' instead of '" + "Tunnel-Switch" + "'");
				// Replacing in place keeps the item's position. For example, [Trusted,
				// Tunnel-Switch] becomes [Trusted, Any-External], while [Any-External,
				// Tunnel-Switch] becomes [Any-External].
				if (!hasAnyExternal) deleteMe.setItemObj("Any-External");
				else allIfaces[i].delItem(deleteMe);
			}
		} // for (i)
		
		// remove/replace Tunnel-Switch in alias objects
		final AliasObj tsAO = (AliasObj)dataProvider.getProp("wfs-alias", "Tunnel-Switch");
		if (tsAO != null) {
			logger.info("Removing 'Tunnel-Switch' alias object");
			dataProvider.delProp(tsAO);
		}
		
		// remove/replace Tunnel-Switch in allowed sources
		ServiceIconObj[] allSvcIcons = (ServiceIconObj[])dataProvider.getPropList("service-icon");
		for (int i = 0; i < allSvcIcons.length; i++) {
			boolean replaced = false;
			boolean hasAnyExternal = false;	// to prevent having both
			// Only the allowed sources (from addresses) are checked. Destinations are left alone.
			WFSAddr[] allowedSources = allSvcIcons[i].getFromAddrs();
			for (int j = 0; j < allowedSources.length; j++) {
				if (allowedSources[j] instanceof WFSAddrAliasName) {
					final String aName = ((WFSAddrAliasName)allowedSources[j]).getValue();
					if (aName.equals("Tunnel-Switch"))
						replaced = true;
					else if (aName.equals("Any-External"))
						hasAnyExternal = true;
				}
			}
			if (replaced) {
				logger.info("Removing 'Tunnel-Switch' alias from service icon '" + allSvcIcons[i].getName() + "'");
				// Removal passes a new alias-name object carrying the same value, so it relies on
				// removeFromAddr matching members by value.
				allSvcIcons[i].removeFromAddr(new WFSAddrAliasName("Tunnel-Switch"));
				if (!hasAnyExternal) allSvcIcons[i].addFromAddr(new WFSAddrAliasName("Any-External"));
			}
		}
		
		// remove/replace Tunnel-Switch in incoming interfaces of DNAT rules
		DnatRuleEntryObj[] allDnatRules = (DnatRuleEntryObj[])dataProvider.getPropList("dnat-rule");
		for (int i = 0; i < allDnatRules.length; i++) {
			// Only the incoming alias is compared, and it has to be non-null for equals to be
			// called on it.
			if (allDnatRules[i].getFromAlias().equals("Tunnel-Switch")) {
				logger.info("Updating DNAT rule '" + allDnatRules[i].getName() + "' to use '"
						+ "Any-External" + "' instead of '" + "Tunnel-Switch" + "'");
				allDnatRules[i].setFromAlias("Any-External");
			}
		}

	}	// removeTunnelSwitch


//	Order the ipsec action objects

	public static void orderIpsecActions_90(IPropertyManager dataProvider) {

		// Gives each ipsec action a sequence number: MUVPN groups take 0 to n-1 in list order, and
		// BOVPN tunnels follow from n. For example, two MUVPN groups and three tunnels yield
		// orders 0 and 1, then 2, 3 and 4.
		logger.info("Ordering the ipsec actions ...");

		// MUVPN ipsec actions first
		GroupMuvpnInfoObj[] gObjList = (GroupMuvpnInfoObj[])dataProvider.getPropList("group-muvpn-info");
		for (int i = 0; i < gObjList.length; i++) {
			String ipsecActionName = gObjList[i].getIPSecActionObjName();
			// Trims the suffix so the group names its permanent ipsec action. For example,
			// "sales_mu" becomes "sales". The same trim is repeated in updateMuvpn_90, and on
			// names that are already trimmed it does nothing.
			if (ipsecActionName.endsWith("_mu")) {
				// fix the ipsec action name to match a permanent object name
				ipsecActionName = ipsecActionName.substring(0, ipsecActionName.length()-"_mu".length());
				gObjList[i].setIPSecActionObjName(ipsecActionName);
			}
			// The ipsec action has to exist under the trimmed name, since setOrder is called on it
			// with no null check.
			IPSecActionObj ao = (IPSecActionObj)dataProvider.getProp("ipsec-action", ipsecActionName);
			ao.setOrder(i);
		}
		int muvpnBsize = gObjList.length;

		// then the BOVPN tunnels' ipsec actions
		BovpnTunnelObj[] bObjList = (BovpnTunnelObj[])dataProvider.getPropList("bovpn-tunnel");
		for (int i = 0; i < bObjList.length; i++) {
			String ipsecActionObjName = bObjList[i].getIPSecActionObjName();
			IPSecActionObj ipsecActionObj = (IPSecActionObj)dataProvider.getProp("ipsec-action", ipsecActionObjName);
			// BOVPN orders are offset by the number of MUVPN groups, so the two ranges never
			// overlap.
			ipsecActionObj.setOrder(muvpnBsize + i);
		}

	}	//orderIpsecActions_90


//	Functions related to MUVPN groups

	public static void updateMuvpn_90(IPropertyManager dataProvider) {

		// Each MUVPN group runs in its own try, so one failing group is logged and the rest
		// continue. The "<name>_mu" pool is renamed "<name>_mp", or an empty placeholder is
		// created. The allowed resources become the "<name>_mr" address group. The ipsec action
		// gets a (resources, pool) pair, and the RAS user group is pointed at the pool.
		logger.info("Updating MUVPN groups ...");

		// rename the address pools, create the allowed resources and update the ipsec actions
		// and RAS user groups of each MUVPN group
		GroupMuvpnInfoObj[] gObjList = (GroupMuvpnInfoObj[])dataProvider.getPropList("group-muvpn-info");
		for (int i = 0; i < gObjList.length; i++) {
			try {
				final String name = gObjList[i].getName();
				AddressGroupObj addrPoolObj = (AddressGroupObj)dataProvider.getProp("address-group", name + "_mu");
				if (addrPoolObj == null) {
					// no migrated pool object as old MUVPN group
					logger.error("  MUVPN group: " + name + " - IP address pool does not exist; creating placeholder");
					addrPoolObj = new AddressGroupObj(name + "_mp");
					dataProvider.putProp(addrPoolObj);
				}
				else {
					// delete the temp' object
					logger.info("  MUVPN group: " + name + " - Updating address pool");
					// The delete runs before setName because objects are keyed by name; the pool
					// is then stored again under its new "_mp" name.
					dataProvider.delProp(addrPoolObj);
					addrPoolObj.setName(name + "_mp");
					dataProvider.putProp(addrPoolObj);
				}
				
				// generate member for '_mr' address group
				logger.info("  MUVPN group: " + name + " - Creating allowed resources");
				// When all traffic goes through the tunnel, an "Any-External" alias resource is
				// appended before the "_mr" group is generated, so that group includes it.
				if (gObjList[i].isAllTrafficThruTunnel()) {
					GroupMuvpnInfoObj.AllowedResourceConfig arcObj = new GroupMuvpnInfoObj.AllowedResourceConfig();
					arcObj.setAccessType("Alias");
					arcObj.setValue("Any-External");
					gObjList[i].addAllowedResource(arcObj);
				}

				// genearte the new address group and persist it
				AddressGroupObj addrResourceObj = GroupMuvpnInfoObj.genAddressGroupObjFromResources(name + "_mr",
					gObjList[i].getAllowedResources(), gObjList[i].isAllTrafficThruTunnel());
				// The "_mr" group is stored whatever the ipsec action lookup below finds.
				dataProvider.putProp(addrResourceObj);

				// update ipsec's local group name
				String ipsecActionName = gObjList[i].getIPSecActionObjName();
				if (ipsecActionName.endsWith("_mu")) {
					logger.info("  MUVPN group: " + name + " - Updating ipsec action's name");
					// fix the ipsec action name to match a permanent object name
					ipsecActionName = ipsecActionName.substring(0, ipsecActionName.length()-"_mu".length());
					gObjList[i].setIPSecActionObjName(ipsecActionName);
				}
				IPSecActionObj ipsecActionObj = (IPSecActionObj)dataProvider.getProp("ipsec-action", ipsecActionName);
				if (ipsecActionObj != null) {
					logger.info("  MUVPN group: " + name + " - Updating ipsec action's tunnel route");
					// The pair is built with the resources group first and the pool second. An
					// ipsec action that is missing is skipped without a warning.
					ipsecActionObj.addLocalRemotePair(new LocalRemotePairAddrGroupsObj(addrResourceObj.getName(), addrPoolObj.getName()));
				}

				// station groups and users
				RASUserGroupObj rugObj = gObjList[i].getRasUserGroupObj(dataProvider);
				if (rugObj != null) {
					logger.info("  MUVPN group: " + name + " - Updating RAS user group's address group");
					rugObj.setAddrGrpName(addrPoolObj.getName());	// point to the permanent object name
				}

			}
			catch (Exception ex) {
				logger.error("Error converting MUVPN group '" + gObjList[i].getName() + "': " + ex);
				ex.printStackTrace();
			}
		}
	}	// updateMuvpn_90


//	Functions related to BOVPN tunnels

	public static void convertBovpnPolicies_90(IPropertyManager dataProvider) {

		final String funcName = "convertBovpnPolicies_90";
		// Progress is reported in 21 steps: one after the old icons are deleted, up to 20 during
		// the conversion loop, and the rest at the end.
		final int maxNumSteps = 21;
		int stepsFinished = 0;
		dataProvider.notifyUIEvent(funcName, "file.open.status", "Converting to v9.0 - BOVPN policies");

		// Migrate peerAddr = 0.0.0.0 to peerAddr = Any
		try
		{
			// A failure in this first phase is caught on its own, so the icon conversion below
			// still runs.
			IKEPolicyObj[] ikePolicyObjs = (IKEPolicyObj[])dataProvider.getPropList("ike-policy");
			for (int i = 0; i < ikePolicyObjs.length; i++)
			{
				String peerAddr = ikePolicyObjs[i].getPeerAddr();
				if (peerAddr != null && peerAddr.equals("0.0.0.0"))
				{
					ikePolicyObjs[i].setPeerAddr("Any");
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}		

		// create a policy for every BOVPN Tunnel

		ServiceIconObj bovpnIconTemplate = new ServiceIconObj("default_name", "Any");

		ServiceIconObj[] serviceIconObjs = (ServiceIconObj[])dataProvider.getPropList("service-icon");
		ArrayList bovpnIconObjs = new ArrayList();
		logger.info("Removing old BOVPN policies...");
		for (int i = 0; i < serviceIconObjs.length; i++) {
			if ("BOVPN".equals(serviceIconObjs[i].getType())) {
				bovpnIconObjs.add(serviceIconObjs[i]);
				// A DVCP icon is switched to property 16 around its delete and set to 8 afterward,
				// the same pattern convertDvcp_90 uses around its own deletes and compiles.
				boolean hasDvcpProp = false;
				if (serviceIconObjs[i].isDvcpObj()) {
					hasDvcpProp = true;
					serviceIconObjs[i].setProperty(16);
				}
				dataProvider.delProp(serviceIconObjs[i]);
				if (hasDvcpProp)
					serviceIconObjs[i].setProperty(8);
			}
		}
		dataProvider.notifyUIEvent(funcName, "file.open.progress", null);
		stepsFinished++;

		int goAheadCount = 0;
		// Integer division spreads the 20 loop steps over the icons. For example, 45 icons give 45
		// / 20 = 2, so every second icon advances the bar. With fewer than 20 icons the modulus is
		// 0 and the loop sends no progress at all.
		int goAheadModulus = bovpnIconObjs.size() / (maxNumSteps - 1);		

		// Look for config file option
		boolean mergeSimilarPolicies = false;
		try {
			VpmProperties vpmProp = VpmProperties.getInstance();
			// get value
			String tmpStr =
				vpmProp.getProperty("config.convert.90.bovpn.consolidate");
			// The pattern must match the whole value and is case-sensitive. Only y, yes, yep, 1,
			// true, on, enable and enabled turn merging on, so "Yes" does not.
			if (tmpStr != null
				&& tmpStr.matches("y|yes|yep|1|true|on|enable[d]?")) {
				mergeSimilarPolicies = true;
			}
		} catch (Exception ex) {
			logger.warn("Error getting properties file: " + ex);
		}
		
		// This string gets logging/reporting details
		StringBuffer convertLog = new StringBuffer();
		// The report uses CRLF line endings and one line per old icon in the form
		// "old<TAB>-><TAB>new policies".
		convertLog.append("BOVPN Policy Conversion Log " + new SimpleDateFormat().format(new Date()));
		convertLog.append("\r\n\r\n8.x Policy\t->\t9.0 Policies");
		convertLog.append("\r\n------------------------------------------------------------");
		
		// Holds the ".in" and ".out" policies created from icons whose pairs match their tunnel. A
		// later icon with equal settings merges into the first such policy instead of creating its
		// own.
		Vector policiesToMerge = new Vector();
		for (Iterator bovpnIcons = bovpnIconObjs.iterator(); bovpnIcons.hasNext();) {

			ServiceIconObj element = (ServiceIconObj)bovpnIcons.next();
			try {
				// The progress update has its own try, so a failure in the UI notification does
				// not skip the conversion of this icon.
				try {
					// update gui progress bar
					if (goAheadModulus > 0) {
						goAheadCount++;
						if ((goAheadCount % goAheadModulus) == 0 && stepsFinished < maxNumSteps) {
							dataProvider.notifyUIEvent(funcName, "file.open.progress", null);
							stepsFinished++;
						}
					}
				}
				catch (Throwable t) {
					t.printStackTrace();
				}

				logger.info("Converting BOVPN policy: "
					+ element.getName());

				// log
				convertLog.append("\r\n" + element.getName() + "\t->\t");


				String bovpnTunnelObjName = element.getBovpnTunnelName();
				String service = element.getService();
				LocalRemotePairObj[] currLRPairs = element.getLocalRemotePairs();
				// The tunnel has to exist. A null here throws on the next line, and the outer
				// catch then logs this icon as failed.
				BovpnTunnelObj bovpnObj = (BovpnTunnelObj)dataProvider.getProp(
						"bovpn-tunnel", bovpnTunnelObjName);

				// check if local->remote pairs populated
				LocalRemotePairObj[] tunnelLRPairs = bovpnObj.getLocalRemotePairs();

				// are the L->R pairs the same?
				boolean multiSubnet = true;
				// multiSubnet is true only when the icon's pairs equal the tunnel's pairs in
				// count, order and value. For example, the same two pairs listed in reverse order
				// give false. Two empty lists give true.
				if (currLRPairs.length == tunnelLRPairs.length) {
					for (int i = 0; i < currLRPairs.length; i++) {
						if (!currLRPairs[i].equals(tunnelLRPairs[i])) {
							multiSubnet = false;
							break;
						}
					}
				} else {
					multiSubnet = false;
				}

				boolean hasInboundSubnets = false;
				boolean hasOutboundSubnets = false;


				// check direction
				for (int i = 0; i < currLRPairs.length; i++) {
					if (currLRPairs[i].getDir().equals("bi-directional")) {
						hasInboundSubnets = true;
						hasOutboundSubnets = true;
						break;
					} else if (currLRPairs[i].getDir().equals("remote-to-local")) {
						hasInboundSubnets = true;
						if (hasOutboundSubnets)
							break;
					} else {
						hasOutboundSubnets = true;
						if (hasInboundSubnets)
							break;
					}
				}

				boolean hasConsolidatedInPolicy = false;
				boolean hasConsolidatedOutPolicy = false;

				// Consolidation is tried only for non-DVCP icons whose pairs match their tunnel.
				// All other icons always get their own policies below.
				if (multiSubnet && !element.isDvcpObj()) {
					// Attempt to merge to a Any/Any/tunnel polcy
					if (service.equals("Any")) {

						// Check for equality
						if (bovpnIconTemplate.hasEqualSettings(element)) {
							// change both so there's just one
							convertLog.append("BOVPN-Allow.in, BOVPN-Allow.out");
							// An "Any"-service icon whose settings equal those of a fresh template
							// icon (named default_name, service "Any") is folded into the tunnel's
							// default BOVPN policy, and the tunnel is flagged allow-all, so no
							// ".in" or ".out" policy is created. An "Any" icon that differs skips
							// the merge branch, because it is an else-if, and gets its own
							// policies.
							ConfigUtils.updateDefaultBovpnPolicy(dataProvider,
									bovpnTunnelObjName, true);
							bovpnObj.setAllowAllTraffic(true);
							hasConsolidatedInPolicy = true;
							hasConsolidatedOutPolicy = true;
						}
					}

					// Merge if similar settings
					else if (mergeSimilarPolicies) {

						// has Inbound
						if (hasInboundSubnets) {
							// Only earlier ".in" candidates are searched. The first one with equal
							// settings takes this tunnel, and the search stops there.
							for (Iterator cp = policiesToMerge.iterator(); cp
								.hasNext();) {
								ServiceIconObj cpIconObj = (ServiceIconObj)cp
									.next();
								if (cpIconObj.getName().endsWith(".in")) {
									if (element.hasEqualSettings(cpIconObj)) {
										convertLog.append(cpIconObj.getName());

										// merge and rename if needed
										ConfigUtils.updateBovpnPolicy(dataProvider,
											cpIconObj, bovpnTunnelObjName, true, true);

										// rename the policy object with
										// consolidated description
										if (!cpIconObj.getDescr().equals(
												"Consolidated BOVPN Policy")) {
											// A candidate is renamed only on its first merge, and
											// the description set just below stops later renames.
											// For example, service "HTTP" yields "BOVPN-HTTP.in",
											// or a unique variant of at most 42 characters.
											String newName = NameGenerator.getUniqueCaseInsensitiveName(
													"service-icon",
													"BOVPN-" + cpIconObj.getService(),
													".in", 
													42, 
													dataProvider, 
													new ArrayList());

											convertLog.append(" [" + cpIconObj.getName()
												+ " renamed " + newName + "] ");
											// The delete runs before setName, so the entry under
											// the old name is removed. The renamed object is then
											// stored under its new name.
											dataProvider.delProp(cpIconObj);
											cpIconObj.setName(newName);
											cpIconObj
												.setDescr("Consolidated BOVPN Policy");
											dataProvider.putProp(cpIconObj);
										}

										// Only the inbound merge appends a separator to the report
										// line. The outbound merge below appends none.
										convertLog.append(", ");
										hasConsolidatedInPolicy = true;
										break;
									}
								}
							}
						}

						// Mirror of the inbound merge for ".out" candidates. It passes false to
						// updateBovpnPolicy for the outbound direction.
						if (hasOutboundSubnets) {
							for (Iterator cp = policiesToMerge.iterator(); cp
								.hasNext();) {
								ServiceIconObj cpIconObj = (ServiceIconObj)cp
									.next();
								if (cpIconObj.getName().endsWith(".out")) {
									if (element.hasEqualSettings(cpIconObj)) {

										convertLog.append(cpIconObj.getName());

										// merge and rename if needed
										ConfigUtils.updateBovpnPolicy(dataProvider,
											cpIconObj, bovpnTunnelObjName, false, true);
										// rename the policy object with
										// consolidated description
										if (!cpIconObj.getDescr().equals(
												"Consolidated BOVPN Policy")) {
											String newName = NameGenerator.getUniqueCaseInsensitiveName(
													"service-icon",
													"BOVPN-" + cpIconObj.getService(),
													".out", 
													42, 
													dataProvider, 
													new ArrayList());
											convertLog.append(" [" + cpIconObj.getName()
												+ " renamed " + newName + "] ");
											dataProvider.delProp(cpIconObj);
											cpIconObj.setName(newName);
											cpIconObj
												.setDescr("Consolidated BOVPN Policy");
											dataProvider.putProp(cpIconObj);
										}

										hasConsolidatedOutPolicy = true;
										break;
									}
								}
							}
						}
					}
				}	// if same L->R pairs as the tunnel and not dvcp obj

				// Inbound policy: a clone of the old icon, renamed "<icon>.in" (unique, at most 42
				// characters) and turned into a Firewall type. Its addresses are cleared before
				// the tunnel-based members are added.
				if (hasInboundSubnets && !hasConsolidatedInPolicy) {

					ServiceIconObj fwIconObj = (ServiceIconObj)element.clone();
					fwIconObj.setName(NameGenerator.getUniqueCaseInsensitiveName(
						"service-icon", 
						element.getName(),
						".in", 
						42, 
						dataProvider, 
						new ArrayList()));
					fwIconObj.setType("Firewall");
					fwIconObj.clearFromAddrs();
					fwIconObj.clearToAddrs();

					PolicyObjUI prxPolicy = new PolicyObjUI(dataProvider, fwIconObj);

					// With matching pairs, the source is the whole tunnel and the destination is
					// each BOVPN user. The tunnel source is added once per user, so each user has
					// its own from/to entry. With no users, the destination is the plain "Any"
					// alias.
					if (multiSubnet) {
						AuthGroupObjUI[] bovpnUsrs = element.getBovpnUsrsAuthObjs();
						if (bovpnUsrs.length>0) {
							for (int i = 0; i < bovpnUsrs.length; i++) {
								prxPolicy.addTmpFromAddr(new WFSAddrAliasTripletMember(
									"Any", 
									"Any", 
									bovpnTunnelObjName,
									2));
								prxPolicy.addTmpToAddr(new WFSAddrAliasTripletMember(
									bovpnUsrs[i], 
									"Any", 
									"Any",
									1));
							}
						} else {
							prxPolicy.addTmpFromAddr(new WFSAddrAliasTripletMember(
								"Any", 
								"Any", 
								bovpnTunnelObjName,
								2));
							prxPolicy.addTmpToAddr(new WFSAddrAliasName(
								"Any"));
						}
					} else {
					
						// Without matching pairs, only bi-directional and remote-to-local pairs
						// produce inbound members. The source triplet takes the pair's remote
						// address with the tunnel, and the destination takes its local address,
						// once per BOVPN user when there are any.
						for (int i = 0; i < currLRPairs.length; i++) {
							if ("bi-directional".equals(currLRPairs[i].getDir())
									|| "remote-to-local".equals(currLRPairs[i].getDir())) {
								
								AuthGroupObjUI[] bovpnUsrs = element.getBovpnUsrsAuthObjs();
								if (bovpnUsrs.length>0) {
									for (int j = 0; j < bovpnUsrs.length; j++) {
										prxPolicy.addTmpFromAddr(new WFSAddrAliasTripletMember(
											"Any",
											currLRPairs[i].getRemoteAddr().toString(),
											bovpnTunnelObjName, 
											2));
										prxPolicy.addTmpToAddr(new WFSAddrAliasTripletMember(
											bovpnUsrs[j], 
											currLRPairs[i].getLocalAddr().toString(),
											"Any", 
											1));
									}
								} else {
									prxPolicy.addTmpFromAddr(new WFSAddrAliasTripletMember(
										"Any",
										currLRPairs[i].getRemoteAddr().toString(),
										bovpnTunnelObjName, 
										2));
									prxPolicy.addTmpToAddr(new WFSAddrAliasTripletMember(
										"Any", 
										currLRPairs[i].getLocalAddr().toString(),
										"Any", 
										1));
								}
							} 
						}
					}

					convertLog.append(prxPolicy.getPolicyObj().getName() + ", ");
					// Only policies built from matching pairs become merge candidates. Per-pair
					// policies are never merged.
					prxPolicy.savePolicyToDB();

					// allow for merging (logic above checks to see if
					// possible)
					if (multiSubnet)
						policiesToMerge.add(prxPolicy.getPolicyObj());

					// mark the aliases of the new DVCP policy as predefined
					if (element.isDvcpObj()) {
						// For DVCP icons, the saved policy is read back and every alias it names
						// on either side gets property 8 and the predefined flag. Alias names that
						// do not resolve are skipped.
						ServiceIconObj si = (ServiceIconObj)dataProvider
							.getProp("service-icon", fwIconObj
								.getName());

						String[] fromAliases = si.getFromAliases();
						for (int i = 0; i < fromAliases.length; i++) {
							AliasTripletObj node = (AliasTripletObj)dataProvider
								.getProp("alias", fromAliases[i]);
							if (node != null) {
								node.setProperty(8);
								node.setPredefined(true);
							}
						}
						String[] toAliases = si.getToAliases();
						for (int i = 0; i < toAliases.length; i++) {
							AliasTripletObj node = (AliasTripletObj)dataProvider
								.getProp("alias", toAliases[i]);
							if (node != null) {
								node.setProperty(8);
								node.setPredefined(true);
							}
						}
					}
				}

				// Outbound policy: the same construction with the sides swapped. The tunnel
				// (remote) side goes in the destination and the local side in the source, and only
				// local-to-remote and bi-directional pairs count.
				if (hasOutboundSubnets && !hasConsolidatedOutPolicy) {

					ServiceIconObj fwIconObj = (ServiceIconObj)element.clone();
					fwIconObj.setName(NameGenerator.getUniqueCaseInsensitiveName(
						"service-icon", 
						element.getName(),
						".out", 
						42, 
						dataProvider, 
						new ArrayList()));
					fwIconObj.setType("Firewall");
					fwIconObj.clearFromAddrs();
					fwIconObj.clearToAddrs();

					PolicyObjUI prxPolicy = new PolicyObjUI(dataProvider, fwIconObj);

					if (multiSubnet) {
						AuthGroupObjUI[] bovpnUsrs = element.getBovpnUsrsAuthObjs();
						if (bovpnUsrs.length>0) {
							for (int i = 0; i < bovpnUsrs.length; i++) {
								prxPolicy.addTmpToAddr(new WFSAddrAliasTripletMember(
									"Any", 
									"Any",
									bovpnTunnelObjName, 
									2));
								prxPolicy.addTmpFromAddr(new WFSAddrAliasTripletMember(
									bovpnUsrs[i], 
									"Any",
									"Any", 
									1));
							}
						} else {
							prxPolicy.addTmpToAddr(new WFSAddrAliasTripletMember(
								"Any", 
								"Any",
								bovpnTunnelObjName, 
								2));
							prxPolicy.addTmpFromAddr(new WFSAddrAliasName(
								"Any"));
						}
					} else {

						for (int i = 0; i < currLRPairs.length; i++) {
							if ("bi-directional".equals(currLRPairs[i].getDir())
									|| "local-to-remote".equals(currLRPairs[i].getDir())) {
								
								AuthGroupObjUI[] bovpnUsrs = element.getBovpnUsrsAuthObjs();
								if (bovpnUsrs.length>0) {
									for (int j = 0; j < bovpnUsrs.length; j++) {
										prxPolicy.addTmpToAddr(new WFSAddrAliasTripletMember(
											"Any",
											currLRPairs[i].getRemoteAddr().toString(),
											bovpnTunnelObjName, 
											2));
										prxPolicy.addTmpFromAddr(new WFSAddrAliasTripletMember(
											bovpnUsrs[j], 
											currLRPairs[i].getLocalAddr().toString(),
											"Any", 
											1));
									}
								} else {
									prxPolicy.addTmpToAddr(new WFSAddrAliasTripletMember(
										"Any",
										currLRPairs[i].getRemoteAddr().toString(),
										bovpnTunnelObjName, 
										2));
									prxPolicy.addTmpFromAddr(new WFSAddrAliasTripletMember(
										"Any", 
										currLRPairs[i].getLocalAddr().toString(),
										"Any", 
										1));
								}
							}
						}
					}

					convertLog.append(prxPolicy.getPolicyObj().getName());
					prxPolicy.savePolicyToDB();

					// allow for merging (logic above checks to see if
					// possible)
					if (multiSubnet)
						policiesToMerge.add(prxPolicy.getPolicyObj());

					// mark the aliases of the new DVCP policy as predefined
					if (element.isDvcpObj()) {
						ServiceIconObj si = (ServiceIconObj)dataProvider
							.getProp("service-icon", fwIconObj
								.getName());

						String[] fromAliases = si.getFromAliases();
						for (int i = 0; i < fromAliases.length; i++) {
							AliasTripletObj node = (AliasTripletObj)dataProvider
								.getProp("alias", fromAliases[i]);
							if (node != null) {
								node.setProperty(8);
								node.setPredefined(true);
							}
						}
						String[] toAliases = si.getToAliases();
						for (int i = 0; i < toAliases.length; i++) {
							AliasTripletObj node = (AliasTripletObj)dataProvider
								.getProp("alias", toAliases[i]);
							if (node != null) {
								node.setProperty(8);
								node.setPredefined(true);
							}
						}
					}
				}
			}
			catch (Exception ex) {
				// The old icon was already deleted in the first phase, so an icon that fails here
				// is left with no replacement policy. Its report line stays incomplete.
				logger.error("Error converting BOVPN policy '" + element.getName() + "': " + ex);
				ex.printStackTrace();
			}

		}	// for (loop all bovpn icons)

		// write reporting file
		try {
			convertLog.append("\r\n\r\nDone");
			
			String convertLogFilePath;
			
			// Without the property, the report is written to the working directory under its bare
			// file name.
			String appDataCommonTop = VpmProperties.getInstance().getProperty("APPDATA_COMMON_TOP");
			if (appDataCommonTop == null) {
				convertLogFilePath = BOVPN_CONVERT_LOG_NAME;
			}
			else {
				convertLogFilePath = appDataCommonTop + File.separator + "pm" + File.separator +
					BOVPN_CONVERT_LOG_NAME;
			}
			
			FileWriter writer = new FileWriter(convertLogFilePath);
			writer.write(convertLog.toString());
			writer.close();
		} catch (Exception ex) {
			logger.warn("Error writing BOVPN policy conversion log to a file: " + ex);
			ex.printStackTrace();
		}
		
		// Set IKE Policy local external
		ArrayList exInterfaceObjs = ConfigUtils
			.getLicensedExternalInterfacesObjs(dataProvider);
		// The IKE phase and the final progress steps run only when at least one licensed external
		// interface exists. Only members with an empty or null local interface group are filled
		// in.
		if (exInterfaceObjs != null && !exInterfaceObjs.isEmpty()) {
			final String localIFGroup = ((InterfaceObj)exInterfaceObjs.get(0))
				.getName();

			// Change value
			for (Object ikeGroup : IKEPolicyGroup.getBOVPNIKEPolicyGroups(dataProvider)) {
				IKEPolicyGroup ikePolicy = (IKEPolicyGroup)ikeGroup;
				IKEPolicyObj[] members = ikePolicy.getMembers();
				for (int i = 0; i < members.length; i++) {
					String ifGroupName = members[i].getLocalIfGroupName();
					if (ifGroupName == null || ifGroupName.length() == 0) {
						members[i].setLocalIfGroupName(localIFGroup);
					}
				}
			}
			// Sends the progress steps the loop did not use. For example, 8 finished steps lead to
			// 13 more notifications, for 21 in total.
			for (int i = stepsFinished; i < maxNumSteps; i++)
				dataProvider.notifyUIEvent(funcName, "file.open.progress", null);
		}
	}	// convertBovpnPolicies_90


//	Functions related to DVCP policies
// 	No Progress-bar for this function

	public static void convertDvcp_90(IPropertyManager dataProvider) {

		// Maps each deleted DVCP policy's name to its service string, so icons that have lost
		// their service can get it back below.
		Hashtable compPolicies = new Hashtable();

		// remove the DVCP policies, remembering the service of each
		PolicyObj[] poList = (PolicyObj[])dataProvider
			.getPropList("policy");
		for (int i = 0; i < poList.length; i++) {
			if (poList[i].isDvcpObj()) {
				compPolicies.put(poList[i].getName(), poList[i]
						.getService());

				// Property 16 is set before the delete, the same pattern used around the compile
				// below.
				poList[i].setProperty(16);
				dataProvider.delProp(poList[i]);
			}
		}

		// get all the service icons
		ServiceIconObj[] siList = (ServiceIconObj[])dataProvider
			.getPropList("service-icon");

		PolicyCompiler dvcpCompiler = new PolicyCompiler(dataProvider);

		// go through all the icons and compile the dvcp ones
		for (int i = 0; i < siList.length; i++) {
			if (siList[i].isDvcpObj()) {
				
				// Every DVCP icon gets the "Always On" schedule, whatever schedule it had.
				siList[i].setSchedule("Always On");

				// Set the service from the removed policy of the same tunnel
				if (null == siList[i].getService() || siList[i].getService().length() == 0) {
					// The lookup key comes from the icon name by replacing "BOVPN" with "Tunnel"
					// and removing ".in" and ".out" everywhere. For example, "BOVPN-site.in" looks
					// up "Tunnel-site". With no match, the service becomes "Any".
					String serv = (String)compPolicies.get(
						siList[i].getName()
							.replace("BOVPN", "Tunnel")
							.replace(".in","")
							.replace(".out","")
					);
					if (null == serv) {
						siList[i].setService("Any");
					} else {
						siList[i].setService(serv);
					}
				}
				siList[i].setProperty(16);
				// The icon is compiled while it holds property 16 and set to 8 afterward. Each
				// compiled policy is stored, and each is then set to property 8.
				ArrayList policies = dvcpCompiler.compile(siList[i]);
				siList[i].setProperty(8);
				for (Iterator comps = policies.iterator(); comps.hasNext();) {
					PolicyObj compPolicy = (PolicyObj)comps.next();

					// must save the policies b/c they aren't referenced
					// anywhere else
					dataProvider.putProp(compPolicy);
					compPolicy.setProperty(8);
				}

			}
		}
	}	// convertDvcp_90


	/**
	 * Builds, but does not store, a new auth group for one policy member; the caller decides
	 * whether to persist it. Auth groups and auth users always get one, and a user is skipped when
	 * the default server lacks the account. PPTP and MUVPN users need their group in agObjList,
	 * and a null is returned when it is missing.
	 */
	private static AuthGroupObj genAuthGroupObj(IPropertyManager dataProvider, ArrayList agObjList, WFSAddr user) {
		if (user == null)
			return null;

		// Remains null for PPTP groups, MUVPN groups and any other member type. Those branches
		// only check and log, so callers add nothing for such members.
		AuthGroupObj returnObj = null;
		// 1) convert the member(s)
		if (user instanceof WFSAddrAuthGrpObj) {
			// create auth group object only
			String tmpName = ((WFSAddrAuthGrpObj)user).getGroup();
			String authServer = ((WFSAddrAuthGrpObj)user).getAuthServer();
			// The stored name comes from NameGenerator.getUniqueName with the group name as its
			// base, while the group name itself is kept as the object's second argument.
			returnObj = AuthGroupObj.createGrpAuthGroupObj(NameGenerator.getUniqueName(
					"auth-group", tmpName, dataProvider), tmpName, authServer);
		}
		else if (user instanceof WFSAddrAuthUsrObj) {
			// create auth group object only
			String tmpName = ((WFSAddrAuthUsrObj)user).getUser();
			String authServer = ((WFSAddrAuthUsrObj)user).getAuthServer();
			// On the default auth server, a user with no "account" object is dropped by returning
			// null. Users of other servers are accepted without any check.
			if (authServer.equals("Firebox-DB")) {
				AccountObj acc = (AccountObj)dataProvider.getProp("account", tmpName);
				if (acc == null) {
					logger.warn("Firebox-DB user: " + tmpName + " does not exist, removing from the policy.");
					return null;
				}
			}
			
			returnObj = AuthGroupObj.createUsrAuthGroupObj(NameGenerator.getUniqueName(
					"auth-group", tmpName, dataProvider), tmpName, authServer);
		}
		else if (user instanceof WFSAddrPptpGrpObj) {
			String pptpGrpName = ((WFSAddrPptpGrpObj)user).getGroup();
			boolean found = false;
			if (pptpGrpName != null && !pptpGrpName.equals("")) {
				// PPTP groups are matched by name among group-type wrappers only, and the auth
				// server is not compared.
				for (Iterator i = agObjList.iterator(); i.hasNext();) {
					AuthGroupObjUI ui = (AuthGroupObjUI)i.next();
					if (ui.isTypeUser())
						continue;	// search PPTP group only
					if (ui.getName().equals(pptpGrpName)) {
						found = true;
						break;
					}
				}
			}
			if (!found)
				logger.warn("PPTP group: " + pptpGrpName + " does not exist");
		}
		else if (user instanceof WFSAddrPptpUserObj) {
			String usr = ((WFSAddrPptpUserObj)user).getUser();
			String pptpGrpName = ((WFSAddrPptpUserObj)user).getGroup();
			AuthGroupObjUI pptpAGObjUI = null;
			if (pptpGrpName != null && !pptpGrpName.equals("")) {
				for (Iterator i = agObjList.iterator(); i.hasNext();) {
					AuthGroupObjUI ui = (AuthGroupObjUI)i.next();
					if (ui.isTypeUser())
						continue;	// search PPTP group only
					if (ui.getName().equals(pptpGrpName)) {
						pptpAGObjUI = ui;
						break;
					}
				}
			}
			if (pptpAGObjUI == null) {
				logger.warn("PPTP group: " + pptpGrpName + " does not exist");
				// just return null
				return null;
			}
			if (pptpAGObjUI.getAuthServer().equals("Firebox-DB")) {
				AccountObj acc = (AccountObj)dataProvider.getProp("account", usr);
				if (acc == null)
					logger.warn("Firebox-DB user: " + usr + " does not exist, removing from the policy.");
				return null;
			}
			// The PPTP user's auth server is taken from the matched group, not from the member.
			String authServer = pptpAGObjUI.getAuthServer();

			// 2) construct auth-group object
			returnObj = AuthGroupObj.createUsrAuthGroupObj(NameGenerator.getUniqueName(
				"auth-group", usr, dataProvider), usr, authServer);
		}
		else if (user instanceof WFSAddrMuvpnGrpObj) {
			// create auth group object only
			String grpName = ((WFSAddrMuvpnGrpObj)user).getGroup();
			String authServer = ((WFSAddrMuvpnGrpObj)user).getAuthServer();
			// check if auth group exists
			boolean found = false;
			if (grpName != null && !grpName.equals("")) {
				for (Iterator i = agObjList.iterator(); i.hasNext();) {
					AuthGroupObjUI ui = (AuthGroupObjUI)i.next();
					if (ui.isTypeUser())
						continue;	// search muvpn group only
					// MUVPN groups must match on both name and auth server. The same name on
					// another server counts as missing.
					if (ui.getName().equals(grpName) && ui.getAuthServer().equals(authServer)) {
						found = true;
						break;
					}
				}
			}
			if (!found)
				logger.warn("MUVPN group: " + grpName + " does not exist");
		}
		else if (user instanceof WFSAddrMuvpnUserObj) {
			// create auth group object only
			String tmpName = ((WFSAddrMuvpnUserObj)user).getUser();
			String authServer = ((WFSAddrMuvpnUserObj)user).getAuthServer();
			String muvpnGrpName = ((WFSAddrMuvpnUserObj)user).getGroup();
			AuthGroupObjUI muvpnAGObjUI = null;
			if (muvpnGrpName != null && !muvpnGrpName.equals("")) {
				for (Iterator i = agObjList.iterator(); i.hasNext();) {
					AuthGroupObjUI ui = (AuthGroupObjUI)i.next();
					if (ui.isTypeUser())
						continue;	// search MUVPN group only
					if (ui.getName().equals(muvpnGrpName) && ui.getAuthServer().equals(authServer)) {
						muvpnAGObjUI = ui;
						break;
					}
				}
			}
			if (muvpnAGObjUI == null) {
				logger.warn("MUVPN group: " + muvpnGrpName + " does not exist");
				// just return null
				return null;
			}
			
			if (muvpnAGObjUI.getAuthServer().equals("Firebox-DB")) {
				AccountObj acc = (AccountObj)dataProvider.getProp("account", tmpName);
				if (acc == null)
					logger.warn("Firebox-DB user: " + tmpName + " does not exist, removing from the policy.");
				return null;
			}
						
			// 2) construct auth-group object
			returnObj = AuthGroupObj.createUsrAuthGroupObj(NameGenerator.getUniqueName(
				"auth-group", tmpName, dataProvider), tmpName, authServer);			
		}
		
		return returnObj;
	}	// genAuthGroupObj


	// This method assumes that agObjList is consistent with those objects in user database.
	private static WFSAddr addAuthGroupInfo(IPropertyManager dataProvider, ArrayList agObjList, WFSAddr user) {
		// Resolves a policy member to its stored auth group and records that group's name on the
		// member itself, which it then returns. A member that cannot be resolved gives null and is
		// dropped by the caller. Static NAT members are normalised, and every other type is
		// returned unchanged.
		if (user == null)
			return null;

		// 1) convert the member(s)
		if (user instanceof WFSAddrAuthGrpObj) {
			WFSAddrAuthGrpObj AGObj = (WFSAddrAuthGrpObj)user;
			String tmpName = AGObj.getGroup();
			String authServer = AGObj.getAuthServer();
			// check if auth group exists
			AuthGroupObjUI agObj = AuthGroupObjUI.searchAuthGroupObj(agObjList, tmpName, false, authServer);
			if (agObj == null) {
				logger.warn("Fail to locate group: " + tmpName + " in auth-server: " + authServer);
				return null; 
			}
			AGObj.setAuthGroupName(agObj.getAuthObj().getName());
		}
		else if (user instanceof WFSAddrAuthUsrObj) {
			WFSAddrAuthUsrObj AGObj = (WFSAddrAuthUsrObj)user;
			String tmpName = AGObj.getUser();
			String authServer = AGObj.getAuthServer();
			// check if auth group exists
			AuthGroupObjUI agObj = AuthGroupObjUI.searchAuthGroupObj(agObjList,
				tmpName, true, authServer);
			if (agObj == null) {
				logger.warn("Fail to locate user: " + tmpName + " in auth-server: " + authServer);
				return null; 
			}			
			AGObj.setAuthGroupName(agObj.getAuthObj().getName());
		}
		else if (user instanceof WFSAddrPptpGrpObj) {
			WFSAddrPptpGrpObj AGObj = (WFSAddrPptpGrpObj)user;
			String pptpGrpName = AGObj.getGroup();
			AuthGroupObjUI pptpAGObjUI = null;
			if (pptpGrpName != null)
				pptpAGObjUI = AuthGroupObjUI.searchUniqueGroup(agObjList, pptpGrpName);
			if (pptpAGObjUI == null) {
				logger.warn("Fail to locate PPTP group: " + pptpGrpName);
				return null;
			}
			AGObj.setAuthGroupName(pptpAGObjUI.getAuthObj().getName());
		}
		else if (user instanceof WFSAddrPptpUserObj) {
			WFSAddrPptpUserObj AUObj = (WFSAddrPptpUserObj)user;
			String tmpName = AUObj.getUser();
			String pptpGrpName = AUObj.getGroup();
			AuthGroupObjUI pptpAGObjUI = null;
			if (pptpGrpName != null)
				pptpAGObjUI = AuthGroupObjUI.searchUniqueGroup(agObjList, pptpGrpName);
			if (pptpAGObjUI == null) {
				logger.warn("Fail to locate PPTP group: " + pptpGrpName);
				// just return null
				return null;
			}
			// A PPTP user inherits the auth server of its group, and the user's own auth group is
			// then searched on that server.
			String authServer = pptpAGObjUI.getAuthServer();
						
			// check if auth group exists
			AuthGroupObjUI agObj = null;
			if (agObj == null) {
				agObj = AuthGroupObjUI.searchAuthGroupObj(agObjList, tmpName, true, authServer);
			}
			// still is null
			if (agObj == null) {
				logger.warn("Fail to locate PPTP user: " + tmpName + " in auth-server: " + authServer);
				return null; 
			}
			AUObj.setAuthGroupName(agObj.getAuthObj().getName());
		}
		else if (user instanceof WFSAddrMuvpnGrpObj) {
			WFSAddrMuvpnGrpObj AGObj = (WFSAddrMuvpnGrpObj)user;
			String tmpName = AGObj.getGroup();
			String authServer = AGObj.getAuthServer();
			// check if auth group exists
			AuthGroupObjUI agObj = AuthGroupObjUI.searchAuthGroupObj(agObjList, tmpName, false, authServer);
			if (agObj == null) {
				logger.warn("Fail to locate group: " + tmpName + " in auth-server: " + authServer);
				return null; 
			}
			AGObj.setAuthGroupName(agObj.getAuthObj().getName());
		}
		else if (user instanceof WFSAddrMuvpnUserObj) {
			WFSAddrMuvpnUserObj AUObj = (WFSAddrMuvpnUserObj)user;
			String tmpName = AUObj.getUser();
			// MUVPN users are resolved with the auth server stored on the member itself, not the
			// server of their group.
			String authServer = AUObj.getAuthServer();
			
			// check if auth group exists
			AuthGroupObjUI agObj =
				AuthGroupObjUI.searchAuthGroupObj(agObjList, tmpName, true, authServer);
			if (agObj == null) {
				logger.warn("Fail to locate user: " + tmpName + " in auth-server: " + authServer);
				return null; 
			}
			agObj = null;
			agObj = AuthGroupObjUI.searchAuthGroupObj(agObjList, tmpName, true, authServer);
			// still is null
			if (agObj == null) {
				logger.warn("Fail to locate MUVPN user: " + tmpName + " in auth-server: " + authServer);
				return null; 
			}
			AUObj.setAuthGroupName(agObj.getAuthObj().getName());
		}
		else if (user instanceof WFSAddrStaticNatObj) {
			WFSAddrStaticNatObj AGObj = (WFSAddrStaticNatObj)user;
			String natDestName = AGObj.getDst();
			// A static NAT destination is kept only when it is the literal destination name
			// compared here or a host IpHelper.isValidHost accepts. Any other value is replaced by
			// that literal.
			if (!natDestName.equals("Firebox")
					&& !IpHelper.isValidHost(natDestName)) {
				AGObj.setDst("Firebox");
			}
		}
		
		return user;
	}	// addAuthGroupInfo


	// remove the auto-generated policy/auth-group/interface/nat/address-group objects that are no longer needed
	public static void removeAutoGenObjsPriorTo90(IPropertyManager dataProvider) {
		// Deletes leftovers of older generated objects. It removes policies flagged user-created
		// or hidden, then auth groups, interfaces, NAT objects and address groups that are flagged
		// user-created and carry a generated name suffix. NAT objects and address groups still
		// referenced are kept.
		Assert.isTrue(dataProvider != null);

		logger.info("Removing autogenarated objects created prior to 9.0  ...");

		try {
			PolicyObj[] policies = (PolicyObj[])dataProvider.getPropList("policy");
			for (int i = 0; i < policies.length; i++)
			{
				if (policies[i].isUserCreatedObj() || policies[i].isHiddenObj())
					dataProvider.delProp(policies[i]);			
			}
			
			AuthGroupObj[] authGroups = (AuthGroupObj[])dataProvider.getPropList("auth-group");			
			for (int i = 0; i < authGroups.length; i++)
			{
				if (authGroups != null
					&& authGroups[i].isUserCreatedObj()
					&& authGroups[i].getName().matches(".*[._](from|to|1nat|dnat|snat|vip|rem|loc|trm|tlc|usr|grp|mu|bo)")) {
					// Delete the old object
					logger.info("removing auth-group object: " + authGroups[i].getName());
					dataProvider.delProp((AuthGroupObj)authGroups[i]);					
				}
			}
			
			InterfaceObj[] interfaces = (InterfaceObj[])dataProvider.getPropList("interface");
			for (int i = 0; i < interfaces.length; i++)
			{
				if (interfaces != null
					&& interfaces[i].isUserCreatedObj()
					&& interfaces[i].getName().matches(".*[._](from|to|1nat|dnat|snat|vip|rem|loc|trm|tlc|usr|grp|mu|bo)")) {
					// Delete the old object
					logger.info("removing interface object: " + interfaces[i].getName());
					dataProvider.delProp((InterfaceObj)interfaces[i]);				
				}
			}

			// Get a list of all the nat objects used in the policies
			HashMap natObjectsUsedTbl = ObjectUtils.buildUsedNatTable(dataProvider);			

			NATLoadBalObj[] natObjects = (NATLoadBalObj[])dataProvider.getPropList("nat");
			for (int i = 0; i < natObjects.length; i++) {
				if (natObjects != null
					&& natObjects[i].isUserCreatedObj()
					&& natObjects[i].getName().matches(".*[._](from|to|1nat|dnat|snat|vip|rem|loc|trm|tlc|usr|grp|mu|bo)")) {
					// Check if used by others
					if (natObjectsUsedTbl.containsKey(natObjects[i].getName()))
					{
						// Found
						continue;
					}
					// Delete the old object
					logger.info("removing nat object: " + natObjects[i].getName());
					dataProvider.delProp((NATLoadBalObj)natObjects[i]);					
				}
			}

			// Built after the NAT deletions, so address groups referenced only by deleted NAT
			// objects are not counted as in use.
			HashMap usedAddressGroupObjsTbl = ObjectUtils.buildUsedAddressGroupsTable(dataProvider);

			AddressGroupObj[] addrGrps = (AddressGroupObj[])dataProvider.getPropList("address-group");
			
			for (int i = 0; i < addrGrps.length; i++) {
			if (addrGrps != null
				&& addrGrps[i].isUserCreatedObj()) {
				// Check if used by others
				String objName = addrGrps[i].getName();
				
				if (usedAddressGroupObjsTbl.containsKey(objName))
				{
				    continue;
				}
				
				if (objName
	            	.matches(".*[._](from|to|1nat|dnat|snat|rem|loc|trm|tlc)")
	            	|| (objName
	                	.matches(".*[.][0-9]+")
	                	&& !IpHelper.isValidIp(objName))) {
					// Delete the old object
					logger.info("removing address group object: " + objName);
					dataProvider.delProp((AddressGroupObj)addrGrps[i]);					
				}
			}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}	
	}	// removeAutoGenObjsPriorTo90


	private static void deletePolicies(IPropertyManager dataProvider, ServiceIconObj sio) {
		// Deletes each policy the icon names, together with its NAT object unless that is
		// "Dynamic-NAT", and deletes the generated address groups that the NAT's static and
		// port-forward items refer to. It then clears the icon's policy list. Names that do not
		// resolve to a policy are skipped.
		String[] policyNames =sio.getPolicyNames();
		WFSAddr addrObj = null;

		for (int i = 0; i < policyNames.length; i++) {
			PolicyObj ponn =
				(PolicyObj)dataProvider.getProp("policy", policyNames[i]);
			if (ponn != null) {
				// Get rid of associated NAT
				if (ponn.getNatLB() != null && ponn.getNatLB().length() > 0)
				{
					NATLoadBalObj natObj = (NATLoadBalObj)dataProvider
						.getProp("nat", ponn.getNatLB());
					if (natObj != null && !natObj.getName().equals("Dynamic-NAT")) {
						// For static nat, remove the external and internal address groups
						NATLBBaseMapObj[] items = natObj.getItems();
						for (int i2 = 0; i2 < items.length; i2++) {
							if (items[i2] instanceof NATStaticMapObj) {
								Object externalAddr = null;
								String extAddrObjName =
									((NATStaticMapObj)items[i2]).getExtAddressGroup();
								// The same generated-name test as in removeAutoGenObjsPriorTo90 is
								// applied to both the external and internal group of each static
								// NAT item. Each one is looked up by name and deleted.
								if (extAddrObjName
									.matches(".*[._](from|to|1nat|dnat|snat|vip|rem|loc|trm|tlc|usr|grp|mu|bo)")
									|| (extAddrObjName
										.matches(".*[.][0-9]+") && !IpHelper
										.isValidIp(extAddrObjName))) {
									dataProvider
										.delProp((AddressGroupObj)dataProvider
											.getProp("address-group",
												extAddrObjName));
								}

								String addrGrpName =
									((NATStaticMapObj)items[i2]).getIntAddressGroup();

								if (addrGrpName
									.matches(".*[._](from|to|1nat|dnat|snat|vip|rem|loc|trm|tlc|usr|grp|mu|bo)")
									|| (addrGrpName.matches(".*[.][0-9]+") && !IpHelper
										.isValidIp(addrGrpName))) {
									dataProvider
										.delProp((AddressGroupObj)dataProvider
											.getProp("address-group",
												addrGrpName));
								}
							} else if (items[i2] instanceof NATPortForwMapObj) {
								// Port-forward items refer to one address group, and it is removed
								// by the same name test.
								String addrGrpName =
									((NATPortForwMapObj)items[i2]).getToAddressObjName();

								if (addrGrpName
									.matches(".*[._](from|to|1nat|dnat|snat|vip|rem|loc|trm|tlc|usr|grp|mu|bo)")
									|| (addrGrpName.matches(".*[.][0-9]+") && !IpHelper
										.isValidIp(addrGrpName))) {
									dataProvider
										.delProp((AddressGroupObj)dataProvider
											.getProp("address-group",
												addrGrpName));
								}

							}
						}
						// The NAT object itself is deleted after its address groups and before the
						// policy.
						dataProvider.delProp(natObj);
					}
				}

				dataProvider.delProp(ponn);
			}
		}

		sio.removeAllPolicies();
	}	// deletePolicies


	// regenerate objects as needed for bovpn tunnels
	public static void regenObjsForBovpnTunnels_90(IPropertyManager dataProvider) {
		Assert.isTrue(dataProvider != null);

		logger.info("Regenerating required objects for BOVPN tunnels  ...");

		// For each tunnel with an existing ipsec action, the action's local/remote pairs are freed
		// and generated again from the tunnel's pairs. Tunnels whose action is missing are logged
		// and skipped.
		BovpnTunnelObj[] tunnels = (BovpnTunnelObj[])dataProvider.getPropList("bovpn-tunnel");
		for (int i = 0; i < tunnels.length; i++) {
			String bovpnName = tunnels[i].getName();
			String ipSecActionName = tunnels[i].getIPSecActionObjName();
			IPSecActionObj isaObj = (IPSecActionObj)dataProvider.getProp("ipsec-action", ipSecActionName);
			if (isaObj == null) {
				logger.warn("Could not locate the ipsec action: " + ipSecActionName);
				continue;
			}
			
			// Before generation, each DVCP pair side that is not a host, network or range address
			// is replaced by the loopback address, so every pair has a usable address on both
			// sides.
			if (tunnels[i].isDvcpObj()) {
				// Workaround: fix bad 7.x DVCP tunnels
				LocalRemotePairObj[] LRPairList = tunnels[i].getLocalRemotePairs();
				for (int j = 0; j < LRPairList.length; j++) {					
					// Check the remote address
					if (!(LRPairList[j].getRemoteAddr() instanceof WFSAddrHostIpStr
						|| LRPairList[j].getRemoteAddr() instanceof WFSAddrNetIpStr
						|| LRPairList[j].getRemoteAddr() instanceof WFSAddrRangeIpStr)) {
						logger.warn("Missing remote of LR pair for DVCP tunnel " + bovpnName + "; using dummy IP " + LOOPBACK_IP);
						LRPairList[j].setRemoteAddr(LOOPBACK_IP);
					}
					
					if (!(LRPairList[j].getLocalAddr() instanceof WFSAddrHostIpStr
						|| LRPairList[j].getLocalAddr() instanceof WFSAddrNetIpStr
						|| LRPairList[j].getLocalAddr() instanceof WFSAddrRangeIpStr)) {
						logger.warn("Missing local of LR pair for DVCP tunnel " + bovpnName + "; using dummy IP " + LOOPBACK_IP);
						LRPairList[j].setLocalAddr(LOOPBACK_IP);
					}
				}
			}

			try {
				// The old pairs are freed first, so the generated set replaces them rather than
				// adding to them. A failure for one tunnel is caught and the loop moves on to the
				// next.
				ConfigUtils.freeIPSecActionLocalRemotePairs(dataProvider, isaObj);	// remove old stuff for bovpn tunnel		
				ConfigUtils.genIPSecLocalRemotePairs(dataProvider, isaObj, bovpnName, tunnels[i].getLocalRemotePairs(), tunnels[i].isDvcpObj());	// generate		
			}
			catch (Throwable t) {
				t.printStackTrace();
				logger.error(t.getMessage(), t);
			}
		}
	}	// regenObjsForBovpnTunnels_90


	// Create POP3-proxy object

	public static void pop3ProxyService_91(IPropertyManager dataProvider) {
		try
		{
			String proxyName = "POP3-proxy";
			// Creates the "POP3-proxy" service (TCP, server port 110) only when it is missing. The
			// service-additional-info object marking it as a built-in POP3 proxy service is then
			// created independently when missing.
			ServiceObj serviceObj = (ServiceObj)dataProvider.getProp("service", proxyName);
			if (serviceObj == null) {
				// POP3-proxy: TCP 110
				serviceObj = new ServiceObj(proxyName, "Post Office Protocol V3", true);
				serviceObj.setProperty(2);
				ServiceSettingObj ssoPop3 = new ServiceSettingObj();
				serviceObj.addSettingObj(ssoPop3);
				ssoPop3.setType("Single Service");
				ssoPop3.setProtocol("TCP");
				ssoPop3.setServerPort(110);
	
				logger.info("Add policy template: " + proxyName);
				dataProvider.putProp(serviceObj);
			}
			// create a service-additional-info object pointing to the pre-defined service object
			ServiceAdditionalInfoObj saiObj = (ServiceAdditionalInfoObj)dataProvider.getProp("service-additional-info", proxyName);
			if (saiObj == null) {
				saiObj = new ServiceAdditionalInfoObj(proxyName);
				saiObj.setBuiltInService(true);
				saiObj.setProxyService(true);
				saiObj.setProxyType("POP3");
				dataProvider.putProp(saiObj);
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}	// pop3ProxyService_91


	public static void pop3ProxyActions_91(IPropertyManager dataProvider) {
		// Restores the two POP3 proxy actions from the bundled template when they are missing.
		// Actions that already exist are left alone.
		final String[] actionNames = new String[] {
			"POP3-Client",
			"POP3-Server"
		};
		
		// The template is parsed at most once, and only when an action is actually missing.
		Document untitledDoc = null;
		try
		{
			for (int i = 0; i < actionNames.length; i++)
			{
				ProxyActionObj obj = (ProxyActionObj)dataProvider.getProp("proxy-action", actionNames[i]);
				if (obj == null) {
					// load the predefined proxy actions from the template
					if (untitledDoc == null) {
						// A missing template resource ends the whole step, including the second
						// action.
						InputStream preFile = PreBuiltObjs.class.getResourceAsStream("/com/oblato/vpm/template/untitled.xml");
						if (preFile == null) {
							logger.error("Could not locate file: untitled.xml");
							return;
						}
		
						// use jdom
						SAXBuilder builder = new SAXBuilder(false);	// false for non-validate parser
						untitledDoc = builder.build(preFile);
					}
		
					List preActions = untitledDoc.getRootElement().getChild("proxy-action-list").getChildren("proxy-action");
					for (Iterator j = preActions.iterator(); j.hasNext();) {
						Element paE = (Element)j.next();
		
						String proxyName = "";
						String proxyType = "";
						Element proxyNameE = paE.getChild("proxy-name");
						if (proxyNameE != null) {
							proxyName = proxyNameE.getTextTrim();
						}
						Element proxyTypeE = paE.getChild("proxy-type");
						if (proxyTypeE != null) {
							// The template's type text is mapped through MappingUtils.toProxyType
							// before being compared with "POP3".
							proxyType = MappingUtils.toProxyType(proxyTypeE.getTextTrim());
						}
		
						// Every template element that matches on both name and type is parsed and
						// stored, so a duplicate would be stored again under the same name.
						if (proxyName.equals(actionNames[i]) && proxyType.equals("POP3")) {
							// match the requested name
							logger.info("Loading proxy action: " + actionNames[i]);
							obj = Proxy.parsePop3Proxy(paE);
							if (obj == null) {
								logger.error("Could not create a proxy action: " + actionNames[i]);
								continue;
							}
		
							dataProvider.putProp(obj);
						}
					}
					// obj is still null only when nothing matched or parsing failed, and this is
					// logged as an error.
					if (obj == null) {
						logger.error("Could not locate the proxy action: " + actionNames[i]);
					}
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
	}	// pop3ProxyActions_91


	public static void hiddenObjects_90(IPropertyManager dataProvider) {
		try
		{
			// Icons, policies and services are each set to property 32 only when isHiddenObj()
			// reports false. Names that do not exist are skipped.
			String[] svcList
				= new String[] {
						 "Unhandled External Packet",
						 "Unhandled Internal Packet",
						 "Any From Firebox", };

			for (int i = 0; i < svcList.length; i++)
			{
				ServiceIconObj svcObj = (ServiceIconObj)dataProvider.getProp("service-icon", svcList[i]);
				if (svcObj != null)
				{
					if (!svcObj.isHiddenObj())
					{
						svcObj.setProperty(32);
					}
				}
			}
			
			// Mark hidden policies
			ArrayList policyNames = new ArrayList();
			policyNames.add("Allow-IKE-to-Firebox");
			policyNames.add("Blocked Ports");

			InterfaceObj[] ifaceList = InterfaceObj.getPhysicalIfList(dataProvider);
			if (ifaceList != null) {
				for (int i = 0; i < ifaceList.length; i++)
				{
					// Each physical interface adds a policy name formed from its name plus
					// PolicyUtils.IFACE_POLICY_APPEND.
					policyNames.add(ifaceList[i].getName() + PolicyUtils.IFACE_POLICY_APPEND);
				}
			}

			for (Iterator i = policyNames.iterator(); i.hasNext();)
			{
				PolicyObj pObj = (PolicyObj)dataProvider.getProp("policy", (String)i.next());
				if (pObj != null)
				{
					if (!pObj.isHiddenObj())
					{
						pObj.setProperty(32);
					}
				}	
			}

			// Mark hidden services
			String[] svcNames
				= new String[] { 
						"Blocked Ports" };

			for (int i = 0; i < svcNames.length; i++)
			{
				ServiceObj sObj = (ServiceObj)dataProvider.getProp("service", svcNames[i]);
				if (sObj != null)
				{
					if (!sObj.isHiddenObj())
					{
						sObj.setProperty(32);
					}
				}
			}
		}

		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}	// hiddenObjects_90


	// multiWan_90: load balancing, sticky periods, policy routing and link monitors for the external interfaces
	public static void multiWan_90(IPropertyManager dataProvider) {
		// With at most one licensed external interface, load balancing is removed and sticky
		// periods are set to 0. With more, sticky periods of 0 become 180, "LBIG" is rebuilt with
		// one gateway per interface, and link monitors are created. Old policy-routing objects and
		// each icon's routing name are cleared in both cases.
		try
		{
			logger.info("Multi-WAN settings for 9.0  ...");

			Assert.isTrue(dataProvider != null);

			ArrayList exInterfaceObjs = ConfigUtils.getLicensedExternalInterfacesObjs(dataProvider);
			// The list has to be non-null, and zero interfaces take the single-interface branch.
			if (exInterfaceObjs.size() <= 1) {
				// single external interface: no load balancing
				GlobalLoadBalanceObj lbObj = (GlobalLoadBalanceObj)dataProvider.getProp("load-balance", "LBIG");
				if (lbObj != null)
					dataProvider.delProp(lbObj);

				SystemParamsObj syso = (SystemParamsObj)dataProvider.getProp("system-parameters", "");
				syso.setStickyPeriodTCP(0);
				syso.setStickyPeriodUDP(0);
				syso.setStickyPeriodOthers(0);
			}
			else {
				SystemParamsObj syso = (SystemParamsObj)dataProvider.getProp("system-parameters", "");
				if (syso.getStickyPeriodTCP() == 0)
					syso.setStickyPeriodTCP(180);
				if (syso.getStickyPeriodUDP() == 0)
					syso.setStickyPeriodUDP(180);
				if (syso.getStickyPeriodOthers() == 0)
					syso.setStickyPeriodOthers(180);

				GlobalLoadBalanceObj lbObj = new GlobalLoadBalanceObj("LBIG");
				int weight = 0;
				// The global multi-WAN setting chooses algorithm and weight. For example, 1 gives
				// algorithm 1 with weight 1, 2 gives algorithm 2 with weight 0, and any other
				// value such as 0 gives algorithm 5 with weight 0.
				int multiWan = ((GlobalSettingsObj)dataProvider.getProp("global-settings", "")).getMultiWan();
				if (multiWan == 1) {
					weight = 1;
					lbObj.setAlgorithm(1);
				}
				else if (multiWan == 2) {
					lbObj.setAlgorithm(2);
				}
				else {
					lbObj.setAlgorithm(5);
				}
				for (Iterator i = exInterfaceObjs.iterator(); i.hasNext();) {
					InterfaceObj ifObj = (InterfaceObj)i.next();
					lbObj.addGatewayInfo(ifObj.getName(), ifObj.getPhysicalIfObj().getGateway(), weight);
				}
				dataProvider.putProp(lbObj);
			}

			// remove the old policy routing objects
			PolicyRoutingObj fwRouting = (PolicyRoutingObj)dataProvider.getProp("policy-routing", "policy-routing-firewall");
			if (fwRouting != null)
				dataProvider.delProp(fwRouting);
			PolicyRoutingObj ipsecRouting = (PolicyRoutingObj)dataProvider.getProp("policy-routing", "policy-routing-ipsec");
			if (ipsecRouting != null)
				dataProvider.delProp(ipsecRouting);

			ServiceIconObj[] siObjList = (ServiceIconObj[])dataProvider.getPropList("service-icon");
			for (int i = 0; i < siObjList.length; i++) {
				// Every icon's routing name is set to empty, since the routing objects it could
				// name are deleted above.
				siObjList[i].setPolicyRouting("");
			}

			// link monitors
			MonitorDConfObj monitorObj = ((SystemParamsObj)dataProvider.getProp("system-parameters", ""))
				.getMonitorDConfObj();
			// Monitors are cleared in all cases, so a single-interface configuration ends up with
			// none.
			monitorObj.clearLinkMonitors();
			if (exInterfaceObjs.size() > 1) {
				for (Iterator i = exInterfaceObjs.iterator(); i.hasNext();) {
					PhysicalIfObj physIfObj = ((InterfaceObj)i.next()).getPhysicalIfObj();
					LinkMonitorObj linkMonitor = new LinkMonitorObj(physIfObj.getIfNum());
					monitorObj.addLinkMonitor(linkMonitor);
					String pingAddress = physIfObj.getPingAddress();
					// The monitor is added before this test, so an interface without a valid IP or
					// domain to ping still gets a monitor, only without ping settings.
					if (!IpHelper.isValidIp(pingAddress) && !IpHelper.isValidDomain(pingAddress))
						continue;
					linkMonitor.setPingEnabled(true);
					linkMonitor.setPingAddr(pingAddress);
					linkMonitor.setTcpEnabled(false);
					linkMonitor.setLogicalOP(2);
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}	// multiWan_90


	// systemAlarms_90: make sure the System, multi-wan and ha alarm actions exist
	public static void systemAlarms_90(IPropertyManager dataProvider) {
		try
		{
			logger.info("System Alarms for 9.0  ...");

		    Assert.isTrue(dataProvider != null);
		    
		    // create the default system alarm
		    String objName = "System";
		    // The "System" alarm is created with defaults when it is missing. Its event type is
		    // set to "0" and it is stored in both cases, so an existing System alarm is updated as
		    // well.
		    AlarmActionObj oldAO = (AlarmActionObj)dataProvider.getProp(
		            "alarm-action", objName);
		    if (oldAO == null)
		    {
		        // create the system alarm with default settings
		        logger.info("Creating a pre-defined alarm: " + objName);
		        oldAO = new AlarmActionObj(objName, "Pre-defined alarm.", 
		        		true);
		        oldAO.setProperty(2);
		        oldAO.setType("SYSTEM");
		        oldAO.setSeverity(1);
		    }
		    oldAO.setEventType("0");
		    dataProvider.putProp(oldAO);
		    
		    // creating a alarm object for multi-wan
		    objName = "multi-wan event";
		    // The multi-wan (event type "1") and ha (event type "2") alarms are created only when
		    // missing. Existing ones are not changed.
		    if ((AlarmActionObj)dataProvider.getProp(
		            "alarm-action", objName) == null) 	// not an existing object
		    {
			    logger.info("Creating an alarm: " + objName);
			    AlarmActionObj newAO = new AlarmActionObj(objName, "");
			    newAO.setType("SYSTEM");
			    newAO.setSeverity(1);
			    newAO.setEventType("1");
			    dataProvider.putProp(newAO);
		    }
		    
		    // creating a alarm object for ha
		    objName = "ha event";
		    if ((AlarmActionObj)dataProvider.getProp(
		            "alarm-action", objName) == null) 
		    {
		        logger.info("Creating an alarm: " + objName);
		        AlarmActionObj newAO = new AlarmActionObj(objName, "");
		        newAO.setType("SYSTEM");
			    newAO.setSeverity(1);
			    newAO.setEventType("2");
		        dataProvider.putProp(newAO);
		    }
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}	// systemAlarms_90


	public static void defaultSmtpHeadersRules_90(IPropertyManager dataProvider) {
		try
		{
			// add the default X-OblaTo-* header rules to all of smtp proxies
			logger.info("Adding more default header rules for 9.0 SMTP proxies ...");
	
			Assert.isTrue(dataProvider != null);
			
			// For encapsulation & reuse, create a nested array
			Object[][] defaultRules = {
					{ new Boolean(true), ConfigConst.PROXY_RULE_ACTION_ALLOW,
							"X-OblaTo-Spam-ID:*", "X-OblaTo-Spam-ID:*" },
					{ new Boolean(true), ConfigConst.PROXY_RULE_ACTION_ALLOW,
							"X-OblaTo-Mail-From:*", "X-OblaTo-Mail-From:*" },
					{ new Boolean(false), ConfigConst.PROXY_RULE_ACTION_ALLOW,
							"X-OblaTo-Mail-Recipients:*", "X-OblaTo-Mail-Recipients:*" },
					{ new Boolean(true), ConfigConst.PROXY_RULE_ACTION_ALLOW,
							"X-OblaTo-Mail-Exception:*", "X-OblaTo-Mail-Exception:*" },
					{ new Boolean(true), ConfigConst.PROXY_RULE_ACTION_ALLOW,
							"X-OblaTo-Spam-Score:*", "X-OblaTo-Spam-Score:*" } };
			
			ProxyActionObj[] objList = (ProxyActionObj[])dataProvider.getPropList("proxy-action");
			for (int i = 0; i < objList.length; i++)
			{
				if (objList[i] instanceof SmtpProxyActionObj)
				{
					boolean dataChanged = false;
					SmtpProxyActionObj smtpObj = (SmtpProxyActionObj)objList[i];
					for (int j = 0; j < defaultRules.length; j++)
					{
						// Rules are matched by trimmed name only, so an existing rule with the
						// same name but a different pattern is kept as it is.
						String headerName = ((String)defaultRules[j][2]).trim();
						// Check if default rules are set
						boolean found = false;
						RulesCategoryObj rco = smtpObj.getHeaderRules();
						IRule[] rules = rco.getRules();
						for (int k = 0; k < rules.length; k++)
						{
							if (rules[k].getName().equals(headerName))
							{
								found = true;
								break;
							}
						}
						
						if (!found)
						{
							GeneralRule gr = new GeneralRule(headerName);
							gr.setEnabled(((Boolean)defaultRules[j][0]).booleanValue());
							gr.setAction((String)defaultRules[j][1]);
							gr.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
							String matchVal = ((String)defaultRules[j][3]).trim();
							gr.setMatchVal(matchVal);
							gr.setAlarmActionObjName("0");
							gr.setAlarm(false);
							gr.setLog(false);
							rco.addRule(gr);
							dataChanged = true;
						}
					}
	
					// putProp runs only when at least one rule was added to this action.
					if (dataChanged)
					{
						dataProvider.putProp(smtpObj);
					}
				}	// if obj
			}	// for loop
		}	// try block

		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}		
	}	// defaultSmtpHeadersRules_90


	public static void httpReqMethods_91(IPropertyManager dataProvider) {
		try
		{
			// add the missing WebDAV request method rules to all http proxies
			logger.info("Converting request methods for 9.1 HTTP proxies ...");
	
			Assert.isTrue(dataProvider != null);
			
			ProxyActionObj[] objList = (ProxyActionObj[])dataProvider.getPropList("proxy-action");
			for (int i = 0; i < objList.length; i++)
			{
				if (objList[i] instanceof HttpProxyActionObj)
				{
					boolean dataChanged = false;
					HttpProxyActionObj httpObj = (HttpProxyActionObj)objList[i];

					// The WebDAV mode decides which new rules start enabled. Modes 1 and 2 enable
					// the base methods, and only mode 2 enables the extended ones. For example,
					// mode 1 leaves extended methods disabled, and mode 0 leaves all of them
					// disabled.
					int webDAVMech = httpObj.getWebDAVMech();
		
					String[] webDAVreqMethodRule = HttpProxyActionObj.webDAVreqMethodRules;
					for (int j = 0; j < webDAVreqMethodRule.length; j++)
					{
						String methodName = webDAVreqMethodRule[j].trim();
		
						// Check if default rules are set
						boolean found = false;
						// The rule list is fetched again for each method, so a rule added earlier
						// in the loop counts as found, and a name repeated in the table is added
						// only once.
						RulesCategoryObj rco = httpObj.getReqMethodsRules();
						IRule[] rules = rco.getRules();
						for (int k = 0; k < rules.length; k++)
						{
							if (rules[k].getName().equals(methodName))
							{
								found = true;
								break;
							}
						}
					
						if (!found)
						{
							GeneralRule gr = new GeneralRule(methodName);
							if (webDAVMech == 1 || webDAVMech == 2) 
							{
								gr.setEnabled(true);
							}
							else
							{
								gr.setEnabled(false);
							}
							gr.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
							gr.setMatchType(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT);
							gr.setMatchVal(methodName);
							gr.setAlarmActionObjName("0");
							gr.setAlarm(false);
							gr.setLog(false);
							rco.addRule(gr);
							dataChanged = true;
						}
					}
		
					String[] webDAVextReqMethodRule = HttpProxyActionObj.webDAVextReqMethodRules;
					for (int j = 0; j < webDAVextReqMethodRule.length; j++)
					{
						String methodName = webDAVextReqMethodRule[j].trim();
		
						// Check if default rules are set
						boolean found = false;
						RulesCategoryObj rco = httpObj.getReqMethodsRules();
						IRule[] rules = rco.getRules();
						for (int k = 0; k < rules.length; k++)
						{
							if (rules[k].getName().equals(methodName))
							{
								found = true;
								break;
							}
						}
					
						if (!found)
						{
							GeneralRule gr = new GeneralRule(methodName);
							if (webDAVMech == 2) 
							{
								gr.setEnabled(true);
							}
							else
							{
								gr.setEnabled(false);
							}
							gr.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
							gr.setMatchType(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT);
							gr.setMatchVal(methodName);
							gr.setAlarmActionObjName("0");
							gr.setAlarm(false);
							gr.setLog(false);
							rco.addRule(gr);
							dataChanged = true;
						}
		
					}
		
					if (dataChanged)
					{
						dataProvider.putProp(httpObj);
					}
				}	// if obj
			}	// for loop
		}	// try block

		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}	
	}	// httpReqMethods_91
	

	public static void convertHighAvailability(IPropertyManager dataProvider)
	{
		SystemParamsObj syso = (SystemParamsObj)dataProvider.getProp("system-parameters", "");
		if (syso == null)
			return;

		HAParamObj haObj = syso.getHAParam();
		if (haObj == null) {
			return;
		}		
		
		// The HA1 and HA2 ports are filled only where they are -1, using the highest and lowest
		// port numbers among the HA interfaces. For example, ports 3 and 5 give HA1 = 5 and HA2 =
		// 3.
		ArrayList haIfaces = ConfigUtils.getHAInterfaces(dataProvider);
		if (haIfaces.isEmpty())
			return;

		// find the highest and lowest port numbers of the HA interfaces
		int highPortNum = -1;
		int lowPortNum = Integer.MAX_VALUE;
		for (Iterator port = haIfaces.iterator(); port.hasNext();) {
			InterfaceObj ifObj = (InterfaceObj)port.next();
			PhysicalIfObj lowestIf = ifObj.getPhysicalIfObj();
			highPortNum = Math.max(highPortNum, lowestIf.getIfNum());
			lowPortNum = Math.min(lowPortNum, lowestIf.getIfNum());
		}

		// pick a lower one for HA2, if necessary
		if (lowPortNum == highPortNum)
			lowPortNum = Math.max(0, highPortNum - 1);
		
		logger.info("Coverting High Availability settings ...");

		// fill in the unset HA ports
		if (haObj.getHA1() == -1)
			haObj.setHA1(highPortNum);
		if (haObj.getHA2() == -1)
			haObj.setHA2(lowPortNum);
	}
	
	
    // fixLimitAttahcmentSize_90
    
    public static void fixLimitAttahcmentSize_90(IPropertyManager dataProvider)
    {
		// Java assert is checked only when assertions are enabled, so this null check may not run.
		assert(dataProvider != null);
		
		
		String APVName = "Clam-AV";
		ProxyHelperObj apvObj = 
			(ProxyHelperObj)dataProvider.getProp("proxy-helper", APVName);
		// instanceof is also false for a null lookup, so a missing Clam-AV helper is skipped
		// without error. A size of 0 is replaced by 1000, and any other value is kept.
		if (apvObj instanceof ClamPHelperObj)
		{
			ClamPHelperObj so = (ClamPHelperObj) apvObj;
			if ( so.getMaxFileSize() == 0)
			{
				logger.info("Reseting the max attachmen file size to 1000 kilobytes");
				so.setMaxFileSize(1000);
				dataProvider.putProp(so);
			}
		}
    }

    // Remove MUVPN groups/users from existing (firewall) policies
    
    public static void dropMuvpnGrpsUsrsFromFirewallPolicies_90(IPropertyManager dataProvider) {
        assert(dataProvider != null);

        logger.info("Migrating to version 9.0, dropping MUVPN groups/users from firewall policies ...");

        ServiceIconObj[] siObjList = (ServiceIconObj[])dataProvider.getPropList("service-icon");
        for (int i = 0; i < siObjList.length; i++) {
        	if (siObjList[i].isDvcpObj())
        		continue;	// skip DVCP policies
        	
            String type = siObjList[i].getType();
            // Only Firewall icons without local/remote pairs are affected, and DVCP icons are
            // skipped. Members whose exact class is the MUVPN group or MUVPN user type are
            // gathered first and removed in a second pass, on each side in turn.
            if (type.equals("Firewall") && (siObjList[i].getLocalRemotePairs().length == 0)) {
    			WFSAddr[] addr = siObjList[i].getFromAddrs();
    			ArrayList listToRemove = new ArrayList();
    			for (int j = 0; j < addr.length; j++)
    			{
    			    // Check based on type, not base class
    			    if (addr[j] instanceof WFSAddrMuvpnGrpObj
    			            || addr[j] instanceof WFSAddrMuvpnUserObj)
    			        listToRemove.add(addr[j]);
    			}
    			for (Iterator j = listToRemove.iterator(); j.hasNext();)
    			{
    			    siObjList[i].removeFromAddr((WFSAddr)j.next());
    			}
    			addr = siObjList[i].getToAddrs();
    			listToRemove.clear();
    			for (int j = 0; j < addr.length; j++)
    			{
    			    // Check based on type, not base class
    			    if (addr[j] instanceof WFSAddrMuvpnGrpObj
    			            || addr[j] instanceof WFSAddrMuvpnUserObj)
    			        listToRemove.add(addr[j]);
    			}
    			for (Iterator j = listToRemove.iterator(); j.hasNext();)
    			{
    			    siObjList[i].removeToAddr((WFSAddr)j.next());
    			}
            }
        }
	}	// dropMuvpnGrpsUsrsFromFirewallPolicies_90
	

	//
	// Add missing predefined components related with WatchGaurd web site into WebBlocker's Exceptions rule set
	// The user may delete the specific component but we assume that they must know what are they doing.
	// 
	
	public static void webBlocker_90(IPropertyManager dataProvider) {
		assert(dataProvider != null);

        try
        {        
            ProxyHelperObj[] objList = (ProxyHelperObj[])dataProvider.getPropList("proxy-helper");
            for (int i = 0; i < objList.length; i++)
            {
            	if (objList[i] instanceof WebBlockerPHelperObj)
            	{
            	    HttpRulesCategoryObj hrcObj = ((WebBlockerPHelperObj)objList[i]).getExceptionsRules();
            	    boolean found = false;
                    IRule[] rules = hrcObj.getRules();
                    if (rules != null) {
                        for (IRule iRule : rules)
                        {
                            String matchVal = ((GeneralRule)iRule).getMatchVal();
                            // Any exception rule whose match value contains the domain pattern
                            // counts as present, whatever its name or action.
                            if (matchVal != null && matchVal.indexOf(".oblato.com") != -1)
                            {
                                found = true;
                                break;
                            }
                        }
                    }
            	    if (!found) {
            	        String updateData2010Name = "OblaTo";
                            // 1 means the default rule name is free, and 0 means a rule already
                            // uses it, in which case a unique variant is generated from the
                            // current rules. This branch is reached only when rules is non-null.
                            int found2 = 1;	// Unique name, use except for the loop
                            if (rules != null) {
                                for (IRule iRule : rules)
                                {
                                    if (iRule.toString().equals(updateData2010Name))
                                    {
                                        found2 = 0;
                                        break;
                                    }
                                }
                            }
                            if (found2 == 0)
                                updateData2010Name = NameGenerator.getUniqueName(updateData2010Name, new ArrayList(Arrays.asList(rules)));
                            GeneralRule gr = new GeneralRule(updateData2010Name);
                            gr.setEnabled(true);
                            gr.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
                            gr.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
                            gr.setMatchVal("*.oblato.com/*");
                            gr.setLog(false);
                            gr.setAlarm(false);
                            hrcObj.addRule(gr);
                        }
                }
            }
        }
        catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
	       }
	}	// webBlocker_90


	//
	// change the settings of some proxy objects
	// 
	
	public static void changeDefaultsProxies_90(IPropertyManager dataProvider) {
		try
		{
			// Change the 'suspect' action of disabled spamBlockers of SMTP proxies to 'Allow'
			logger.info("Changing default settings of spamBlocker's 'suspect' for 9.0 SMTP proxies ...");

			assert(dataProvider != null);
			
			ProxyActionObj[] objList = (ProxyActionObj[])dataProvider.getPropList("proxy-action");
			for (int i = 0; i < objList.length; i++)
			{
				if (objList[i] instanceof SmtpProxyActionObj)
				{
					SmtpProxyActionObj	smtpObj = (SmtpProxyActionObj)objList[i];
					MailSpamscreenSettingsObj mailSpamSettings = smtpObj.getMailSpamSettings();
					// Only SMTP actions with spam screening disabled are changed. Their suspect
					// action becomes allow with an empty value, and enabled ones are left as they
					// are. No putProp follows.
					if ( !mailSpamSettings.isEnabled() ) {
						mailSpamSettings.getSuspect().setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
						mailSpamSettings.getSuspect().setActionVal("");	// default
					}
				}	// if obj
			}	// for loop
		}	// try block

		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}		
	}	// changeDefaultsProxies_90


	//
	// change the settings of some pre-defined service objects
	// 
	
	public static void changeIKEidleTimeout_90(IPropertyManager dataProvider) {
		try
		{
			logger.info("Changing the idle timeout of 'IKE' to 900 seconds ...");

			assert(dataProvider != null);
			
			ServiceObj[] objList = (ServiceObj[])dataProvider.getPropList("service");
			for (int i = 0; i < objList.length; i++)
			{
				// Only the first service named "IKE" gets the 900-second idle timeout, and the
				// loop stops there.
				if (objList[i].getName().equals("IKE"))
				{
					objList[i].setIdleTimeout(900);
					break;
				}
			}
		}	// try block
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}		
	}	// changeIKEidleTimeout_90


//
// Migrate spam filter max file scan size
//
	
	public static void spamMaxFilesize_90(IPropertyManager dataProvider)
	{
		try 
		{
			// Which model?
			ConfigHeaderObj header = (ConfigHeaderObj)dataProvider.getProp(ConfigHeaderObj.TAG, "");
			if(header == null) {
				logger.error("Could not find the model number");
				return;
			}
	
			String spamFilterName = "ctspam";
			CtSpamPHelperObj spamFilterObj = 
				(CtSpamPHelperObj)dataProvider.getProp("proxy-helper", spamFilterName);
			if(spamFilterObj == null) {
				logger.error("Could not find the proxy helper: " + spamFilterName);
				return;
			}
			
			// The first element of the model's size table becomes the spam filter's maximum scan
			// size. The header and the "ctspam" helper both have to exist, otherwise the step logs
			// an error and returns.
			spamFilterObj.setMaxScanFileSize(ModelInfo.getSpamMaxScanFileSizeInfo(header.getForModel())[0]);
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}


	public static void defaultSmtpHeadersRules_91(IPropertyManager dataProvider) {
		try
		{
			// add default header rule: X-OblaTo-Mail-Client-IP:* to all of smtp proxies
			logger.info("Adding more default header rules for 9.1 SMTP proxies ...");
	
			assert(dataProvider != null);
			
			// For encapsulation & reuse, create a nested array
			Object[][] defaultRules = {
				{ 
					new Boolean(true), 
					ConfigConst.PROXY_RULE_ACTION_ALLOW,
					"X-OblaTo-Mail-Client-IP:*", 
					"X-OblaTo-Mail-Client-IP:*" 
				}
			};
			
			
			ProxyActionObj[] objList = (ProxyActionObj[])dataProvider.getPropList("proxy-action");
			for (int i = 0; i < objList.length; i++)
			{
				if (objList[i] instanceof SmtpProxyActionObj)
				{
					boolean dataChanged = false;
					SmtpProxyActionObj smtpObj = (SmtpProxyActionObj)objList[i];
					for (int j = 0; j < defaultRules.length; j++)
					{
						String headerName = ((String)defaultRules[j][2]).trim();
						// Check if default rules are set
						boolean found = false;
						RulesCategoryObj rco = smtpObj.getHeaderRules();
						IRule[] rules = rco.getRules();
						for (int k = 0; k < rules.length; k++)
						{
							if (rules[k].getName().equals(headerName))
							{
								found = true;
								break;
							}
						}
						
						if (!found)
						{
							GeneralRule gr = new GeneralRule(headerName);
							gr.setEnabled(((Boolean)defaultRules[j][0]).booleanValue());
							gr.setAction((String)defaultRules[j][1]);
							gr.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
							String matchVal = ((String)defaultRules[j][3]).trim();
							gr.setMatchVal(matchVal);
							gr.setAlarmActionObjName("0");
							gr.setAlarm(false);
							gr.setLog(false);
							rco.addRule(gr);
							dataChanged = true;
						}
					}
	
					if (dataChanged)
					{
						dataProvider.putProp(smtpObj);
					}
				}	// if obj
			}	// for loop
		}	// try block

		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}		
	}	// defaultSmtpHeadersRules_91

	
	public static void HttpAV_91(IPropertyManager dataProvider) {
		try
		{	
			assert(dataProvider != null);
			
			ProxyActionObj[] objList = (ProxyActionObj[])dataProvider.getPropList("proxy-action");
			for (int i = 0; i < objList.length; i++)
			{
				if (objList[i] instanceof HttpProxyActionObj)
				{
					HttpProxyActionObj httpObj = (HttpProxyActionObj)objList[i];
					// Only a virus action of deny is changed to drop, and the HTTP action is
					// stored only in that case.
					if (httpObj.getVirusFound().getAction().equals(ConfigConst.PROXY_RULE_ACTION_DENY) )
					{
						httpObj.getVirusFound().setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
						dataProvider.putProp(httpObj);
					}
				}	// if obj
			}	// for loop
		}	// try block

		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}	
	}	// HttpAV_91


	public static void syslog_91(IPropertyManager dataProvider) {
		try
		{
			// change the facility of the Performance table to Local4
			assert(dataProvider != null);
			
			SystemParamsObj syso = (SystemParamsObj)dataProvider.getProp("system-parameters", "");
			LogParamObj.RemoteLoggingEntryObj[] remoteLoggingList = syso.getLogParam().getRemoteLoggingObj().getRemoteLoggingList();
			for (int i = 0; i < remoteLoggingList.length; i++)
			{
				// Remote logging entries without a Performance facility are skipped. putProp runs
				// once for each entry changed, so the system parameters may be stored several
				// times.
				LogParamObj.FacilityEntryObj feo = remoteLoggingList[i].searchFacilityEntryObj("Performance");
				if ( feo == null)
				    continue;
				else if (!"Local4".equals(feo.getFacility()))
				{
					feo.setFacility("Local4");
					dataProvider.putProp(syso);
				}
			}
		}	// try block

		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}		
	}	// syslog_91


	public static void ipsecPassThrough_91(IPropertyManager dataProvider) {
		try {
		    assert(dataProvider != null);
		    
		    SystemParamsObj syso = (SystemParamsObj)dataProvider.getProp("system-parameters", "");
		    // The IPSec service is created only when pass-through is enabled and PolicyUtils
		    // reports that no such service exists.
		    if (syso.getIPSecPassThrough() && !PolicyUtils.hasIPSecService(dataProvider))
		    	PolicyUtils.createIPSecService(dataProvider);
		}	// try block

		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}		
	}	// ipsecPassThrough_91
	
    public static void SmtpAV_91(IPropertyManager dataProvider) {
                                
        try
        {               
            // clear the scan value of all SMTP proxies
            assert(dataProvider != null);

            ProxyActionObj[] objList = (ProxyActionObj[])dataProvider.getPropList("proxy-action");
            for (int i = 0; i < objList.length; i++)
            {
                if (objList[i] instanceof SmtpProxyActionObj)
                {
                    SmtpProxyActionObj obj = (SmtpProxyActionObj) objList[i];
                    // Every SMTP proxy action gets an empty scan value, with no condition and no
                    // putProp.
                    obj.setScanVal("");
                }
            }
         }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }               
   } 

}
