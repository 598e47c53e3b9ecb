/*
 * Static helpers for the proxy configuration UI, which fall into three groups. The simple-view
 * checks scan a rules category and stop at the first rule the simple view cannot show; there they
 * show an error dialog built from localized MessageFormat templates and return false. The naming
 * helpers pool proxy actions, proxy helpers and app blocker profiles into shared name spaces, for
 * NameGenerator and for duplicate checks. The reference helpers read policies (service icons) and
 * proxy actions from an IPropertyManager and build maps of which policy or proxy action references
 * which proxy action, either directly or through nested references. The remaining methods inspect
 * settings on the stored HTTP and HTTPS proxy actions, or clear them in place.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.RawProperty;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.ContentRulesCategoryObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj.ExplicitSettingObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj.ProxyReputationAuthObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Container;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Utility functions for the proxy UI.
 */

public class Utils {
	/**
	 * Shared by every method here; failures in the static initializer and in the maintenance
	 * methods are logged through it and not rethrown.
	 */
	static Logger logger = Logger.getLogger(Utils.class);
    /**
     * Message templates for the simple-view dialogs, filled once by the static block. In
     * MessageFormat a doubled single quote such as ''{0}'' prints as one quote, while a lone quote
     * would disable the placeholders, so translated bundle strings must keep the doubling.
     */
    private static String UtilDialogCannotDisplayDefRule;
    private static String UtilDialogREGEXType;
    private static String UtilDialogReplace;
    private static String UtilDialogAllow;
    private static String strSameActionSetting;
    private static String UtilDialogContainsAction;
    private static String UtilDialogContainsAlarm;
    private static String UtilDialogContainsLog;
	private static String regexTypeNotAllowedMsg;
	private static String invalidActionInSimpleViewMsg;

    // Resource variables
    final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    /**
     * Stays null if getBundle throws; the catch below then skips initLocalization, and the English
     * texts from resourceDefaults stay in use.
     */
    static ResourceBundle res = null;
    
    static {
		// The defaults are set before the bundle is loaded, so every message field already holds
		// text even if loading or localization fails part way.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable t) {
	        logger.error(t.getMessage(), t);
		}
    }
    
    /**
     * Gives each message field its built-in English text; initLocalization may later replace any
     * of them one by one.
     */
    private static void resourceDefaults() {
        UtilDialogCannotDisplayDefRule = "Cannot display the simple view because the default rule is configured with the 'Allow' action and has alarm enabled.";
        UtilDialogREGEXType = "The simple view does not allow any rule to have the REGEX type.\n The row ''{0}'' contains it.";
        UtilDialogReplace = "The simple view does not allow any rule to have the ''Replace'' action.\n The row ''{0}'' contains it.";
        // {0} is the trimmed rule name, already cut to 40 characters by displayRuleName.
        UtilDialogAllow = "Cannot display the simple view because the {0} rule is configured with the ''Allow'' action and has alarm enabled.";
        strSameActionSetting = "To change to the simple view, all rules must have the same action settings.\n";
        // These three templates take {0} = the strSameActionSetting prefix (which ends in a
        // newline), {1} = the trimmed and truncated rule name, and {2} = the differing action
        // string or the Boolean alarm or log flag.
        UtilDialogContainsAction = "{0} The row ''{1}'' contains action: {2} which differs from those of preceding rules.";
        UtilDialogContainsAlarm = "{0} The row ''{1}'' contains alarm:  {2} which differs from those of preceding rules.";
        UtilDialogContainsLog = "{0} The row ''{1}'' contains log: {2} which differs from those of preceding rules.";
        regexTypeNotAllowedMsg = "The simple view does not allow any rule to have the REGEX type.\nThe row ''{0}'' contains it.";
        // {0} and {1} receive the Allow and Replace action constants, and {2} receives the rule
        // name.
        invalidActionInSimpleViewMsg = "The simple view only allow user created rules to have either ''{0}'' or ''{1}'' action.\nThe row ''{2}'' contains the invalid action.";
    }
    
    /**
     * Each key replaces its default only when the lookup returns non-null, so a key missing from
     * the bundle keeps the English text. The last two keys use a different prefix from the others.
     */
    private static void initLocalization() {
		try
		{
	        String str;
	        str =  LocalizeUtils.getResStr(res, "Utils.msg.UtilDialogCannotDisplayDefRule"); 
	        if (str != null) UtilDialogCannotDisplayDefRule = str;
	        
	        str =  LocalizeUtils.getResStr(res, "Utils.msg.UtilDialogREGEXType"); 
	        if (str != null) UtilDialogREGEXType = str;

	        str =  LocalizeUtils.getResStr(res, "Utils.msg.UtilDialogReplace"); 
	        if (str != null) UtilDialogReplace = str;
	        
	        str =  LocalizeUtils.getResStr(res, "Utils.msg.UtilDialogAllow"); 
	        if (str != null) UtilDialogAllow = str;
	        
	        str =  LocalizeUtils.getResStr(res, "Utils.msg.strSameActionSetting"); 
	        if (str != null) strSameActionSetting = str;
	        
	        str =  LocalizeUtils.getResStr(res, "Utils.msg.UtilDialogContainsAction"); 
	        if (str != null) UtilDialogContainsAction = str;
	        
	        str =  LocalizeUtils.getResStr(res, "Utils.msg.UtilDialogContainsAlarm"); 
	        if (str != null) UtilDialogContainsAlarm = str;
	        
	        str =  LocalizeUtils.getResStr(res, "Utils.msg.UtilDialogContainsLog"); 
	        if (str != null) UtilDialogContainsLog = str;
	        
	        str =  LocalizeUtils.getResStr(res, "msg.regexTypeNotAllowed"); 
	        if (str != null) regexTypeNotAllowedMsg = str;
	        
	        str =  LocalizeUtils.getResStr(res, "msg.invalidActionInSimpleView"); 
	        if (str != null) invalidActionInSimpleViewMsg = str;
        }
		catch(Throwable ex)
		{
			// Fields assigned before the failure keep their localized text, and the rest keep
			// their defaults; the error is both printed and logged.
			ex.printStackTrace();
	        logger.error(ex.getMessage(), ex);
		}
	}
    
    
	//This method checks whether any enabled rule uses the regular expression match type
	public static boolean containRegEx(ArrayList list)
	{
		// Unchecked cast of the raw list: an element that is not a GeneralRule throws
		// ClassCastException during iteration. Disabled rules are skipped, and an empty list gives
		// false.
		for(GeneralRule rule : (ArrayList<GeneralRule>)list){
			if(rule.isEnabled() && rule.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_REGEXP))
				return true;
		}
		return false;
	}

	//This method truncates ruleName to the given length for display
	public static String displayRuleName(String ruleName, int length)
	{
		// Empty names come back unchanged. A name at least length characters long keeps its first
		// length characters and gains " ... "; for example "ABCDEFGH" with length 5 becomes "ABCDE
		// ... ". A name of exactly length characters also gets the suffix, because the test is >=.
		// A null name throws NullPointerException.
		String newRuleName = ruleName;
		if(ruleName.length()==0)
			return newRuleName;

		if(ruleName.length() >= length)
			newRuleName = ruleName.substring(0, length) + " ... ";
		else
			newRuleName = ruleName;
		
		return newRuleName;
	}
	
	//This method checks whether any enabled rule has the 'Replace' action
	public static boolean containReplaceAction(ArrayList list)
	{
		// Stops at the first enabled rule whose action equals the Replace constant; disabled rules
		// never count.
		for(GeneralRule rule : (ArrayList<GeneralRule>)list){
			if(rule.isEnabled() && rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))
				return true;
		}
		return false;
	}
	
	public static boolean containsAlarmOnAllowAction(RulesCategoryObj raObj) {
		// The default action setting is tested first; after that every rule is tested, enabled or
		// not. For the rules, the alarm flag is read from each rule's ActionSetting rather than
		// from the rule itself.
		ActionSetting defActs = raObj.getDefActionSetting();
		if ((defActs.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) &&
				(defActs.isAlarm()))
			return true;
		for(GeneralRule rule : (ArrayList<GeneralRule>)raObj.getRulesList()){
			if(rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) && rule.getActionSetting().isAlarm())
				return true;
		}
		return false;		
	}
	/** Checks whether all rows (enabled) have the same action settings*/
	public static boolean containSameActionSettings(ArrayList list)
	{
		// Makes two passes over the enabled rules. The first requires every action to equal the
		// first enabled action. The second requires every alarm flag and every log flag to equal
		// those of the first enabled rule. An empty list or an all-disabled list gives true. A
		// null action on a rule leaves action unset, so the next enabled rule becomes the
		// reference.
		String action = null;
		
		for(GeneralRule rule : (ArrayList<GeneralRule>)list){
			if(! rule.isEnabled())
				continue;
			
			if (action == null) {
				action = rule.getAction();
			}
			else {
				if (!action.equals(rule.getAction())) {
					return false;
				}
			}
		}		

		boolean alarmFlag = false;
		boolean logFlag = false;
		// True until the first enabled rule has supplied the reference alarm and log values.
		// Example: [Deny alarm on, Deny alarm off] passes the first pass and fails here at the
		// second rule.
		boolean wrote = true;
		
		for(GeneralRule rule : (ArrayList<GeneralRule>)list){
			if(! rule.isEnabled())
				continue;
			
			if (wrote == true) {
				alarmFlag = rule.isAlarm();
				logFlag = rule.isLog();
				wrote = false;
			}
			else {
				if (rule.isAlarm() != alarmFlag) {
					return false;
				}
				if (rule.isLog() != logFlag) {
					return false;
				}
			}
		}			
		
		return true;
	}

	//This method checks all conditions that will cause error when switching view 
	public static boolean checkSimpleViewSupported(Container container, RulesCategoryObj raObj)
	{
        //Check default rule first
        ActionSetting defActs = raObj.getDefActionSetting();
        // Runs the checks in a fixed order and stops at the first failure, showing one dialog. The
        // order is: a default rule with Allow plus alarm; the first enabled rule that is REGEX or
        // Replace; any enabled Allow rule with alarm; then every enabled rule must match the first
        // enabled rule in action, alarm and log. Returns true only when all four checks pass.
        ArrayList<GeneralRule> rulesList = raObj.getRulesList();
        if (defActs.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) && 
        		defActs.isAlarm()) {
        	UtilDialog.error(container, UtilDialogCannotDisplayDefRule, ConfigConst.GENERIC_DIALOG_TITLE);
        	return false;
        }        
        
        boolean boolRegex = false;
        boolean boolReplace = false;
        // Counts every rule visited, disabled ones included, so after a break it is the list index
        // of the offending rule. Example: [disabled X, enabled REGEX Y] breaks with the value 1,
        // and Y is reported.
        int primarySeperator = -1;
        for(GeneralRule rule : rulesList){
        	primarySeperator ++;
			if(!rule.isEnabled())
				continue;
			// The match type is tested before the action, so a rule that is both REGEX and Replace
			// is reported as REGEX. Only the first offending enabled rule is ever named.
			if(rule.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_REGEXP)){
				boolRegex = true;
				// Each break sets one flag and clears the other, so at most one flag is true after
				// the loop, and primarySeperator is read only in that case.
				boolReplace = false;
				break;
			}
			
			if (rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
				boolReplace = true;
				boolRegex = false;
				break;
			}
		}
		
		if(boolRegex == true)
		{
			// The name is trimmed before truncation, so leading spaces do not use up the
			// 40-character display width.
			String tempRuleName = rulesList.get(primarySeperator).getName().trim();
			tempRuleName = displayRuleName(tempRuleName, 40);
			Object[] a = {tempRuleName};
			// The rule name fills {0}; MessageFormat turns the doubled quotes in the template into
			// single quotes around it.
			UtilDialog.error(container, MessageFormat.format(UtilDialogREGEXType, a), ConfigConst.GENERIC_DIALOG_TITLE);
			return false;		
		}
		
		if (boolReplace == true)
		{
			String tempRuleName = rulesList.get(primarySeperator).getName().trim();
			tempRuleName = displayRuleName(tempRuleName, 40);
			Object[] a = {tempRuleName};
			UtilDialog.error(container, MessageFormat.format(UtilDialogReplace, a), ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		//check alarm on the Allow action for any rule
		for (int i = 0; i < rulesList.size(); i++) {
			// Scans the whole list by index, not from primarySeperator onward, because the earlier
			// loop stopped at its first hit or ran to the end.
			GeneralRule gr = rulesList.get(i);
			if ( gr.isEnabled() && gr.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) && gr.isAlarm() ) {

				String tempRuleName = gr.getName().trim();
				tempRuleName = displayRuleName(tempRuleName, 40);
				Object [] a = { tempRuleName };
				UtilDialog.error(container, MessageFormat.format(UtilDialogAllow, a), ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		}

		// Finds the index of the first enabled rule. If no rule is enabled, start stays -1, the
		// consistency block is skipped and the method returns true.
		int start = -1;
		int i = 0;
		for (GeneralRule rule : rulesList) {
			if (rule.isEnabled()) {
				start = i;
				break;
			}
			i++;
		}
		
		if (start >= 0 ) {
			String message = strSameActionSetting;
			GeneralRule startRule = rulesList.get(start);
			String action = startRule.getAction();
			// A null reference action becomes "" so that equals cannot throw; a later rule whose
			// action is null then counts as different and is reported.
			if (action == null)
				action = "";
			boolean alarm = startRule.isAlarm();
			boolean log = startRule.isLog();
			
			// Starts one past the reference rule, because the reference rule always matches
			// itself.
			for (i = start + 1; i < rulesList.size(); i++) {
				GeneralRule rule = rulesList.get(i);
				if (!rule.isEnabled())
					continue;
				
				// Built for every enabled rule compared, before it is known whether this rule
				// differs.
				String tempRuleName = rule.getName().trim();
				tempRuleName = displayRuleName(tempRuleName, 40);
								
				// Action is checked before alarm, and alarm before log, so the single dialog names
				// only the first property that differs on the first mismatching row.
				if (!action.equals(rule.getAction())) {
					Object [] a = {
							message,
						    tempRuleName,
						    rule.getAction()
					};
					UtilDialog.error(container, MessageFormat.format(UtilDialogContainsAction, a), ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
				if (alarm != rule.isAlarm()) {
					// isAlarm() is boxed into a Boolean here, so MessageFormat prints "true" or
					// "false" for {2}.
					Object [] a = {
							message,
						    tempRuleName,
						    rule.isAlarm()
					};
					UtilDialog.error(container, MessageFormat.format(UtilDialogContainsAlarm, a), ConfigConst.GENERIC_DIALOG_TITLE);
					return false;				
				}
				if (log != rule.isLog()) {
					Object [] a = {
							message,
						    tempRuleName,
						    rule.isLog()
					};
					UtilDialog.error(container, MessageFormat.format(UtilDialogContainsLog, a), ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}				
			}
		}
		
		return true;
	}
	
	//This method checks all conditions that will cause error when switching view 
	//It handles the case when SMTP Mail Rules are present.
	public static boolean checkSimpleViewSupportedForSmtpMailRules(Container container,
			                                                       RulesCategoryObj raObj,
			                                                       boolean isErrorDialogShown)
	{
        //Check default rule first
        ActionSetting defActs = raObj.getDefActionSetting();
        // Follows the order of checkSimpleViewSupported, with three differences. When
        // isErrorDialogShown is false no dialog appears, so callers can test silently. The three
        // predefined rule names (source route, eight-bit characters, maximum length) are skipped
        // in the first scan and in the consistency scan. Enabled user rules may use only the Allow
        // or Replace action, and any other action fails; boolReplace is never set to true, so
        // Replace is accepted here.
        if (defActs.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) && 
        		defActs.isAlarm()) {
        	if (isErrorDialogShown)
        		UtilDialog.error(container, UtilDialogCannotDisplayDefRule, ConfigConst.GENERIC_DIALOG_TITLE);
        	return false;
        }        
        
        boolean boolRegex = false;
        boolean boolReplace = false;
		boolean boolInvalidAction = false;
		// As in checkSimpleViewSupported, this counts every visited rule, including disabled and
		// predefined ones, so it ends on the list index of the rule that stopped the loop.
		int primarySeperator = -1;
		ArrayList<GeneralRule> rulesList = raObj.getRulesList();
		for(GeneralRule rule : rulesList){
			primarySeperator ++;
			if(!rule.isEnabled())
				continue;
			//ignore predefined rules
			String name = rule.getName();
			// Predefined rules are skipped before the match type and action are tested, so they
			// may use REGEX or any action. A null rule name throws NullPointerException here.
			if (name.equals(ConfigConst.SOURCE_ROUTE_RULE) ||
				name.equals(ConfigConst.EIGHT_BIT_CHARACTERS_RULE) ||
				name.equals(ConfigConst.MAXIMUM_LENGTH_RULE)   )
				continue;
			
			if(rule.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_REGEXP)){
				boolRegex = true;
				boolReplace = false;
				boolInvalidAction = false;
				break;
			}			
			// Allow and Replace let the scan continue, and any other action stops it. Example:
			// [Allow, Replace, Deny] stops at index 2 and reports the Deny rule.
			if (rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) ||
				rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
				boolRegex = false;
				boolReplace = false;
				boolInvalidAction = false;
			}
			else {
				boolRegex = false;
				boolReplace = false;
				boolInvalidAction = true;
				break;
			}
		}
		
		if(boolRegex == true)
		{
			if (isErrorDialogShown) {
				String tempRuleName = rulesList.get(primarySeperator).getName().trim();
				tempRuleName = displayRuleName(tempRuleName, 40);
				Object[] a = {tempRuleName};
				UtilDialog.error(container, MessageFormat.format(regexTypeNotAllowedMsg, a), ConfigConst.GENERIC_DIALOG_TITLE);
			}
			return false;		
		}
		
		if (boolInvalidAction == true)
		{
			if (isErrorDialogShown) {
				String tempRuleName = rulesList.get(primarySeperator).getName().trim();
				tempRuleName = displayRuleName(tempRuleName, 40);
				// The two permitted action constants fill {0} and {1}, so the dialog names the
				// allowed actions next to the offending row in {2}.
				Object[] a = {ConfigConst.PROXY_RULE_ACTION_ALLOW,
						      ConfigConst.PROXY_RULE_ACTION_REPLACE,
						      tempRuleName};
				UtilDialog.error(container, MessageFormat.format(invalidActionInSimpleViewMsg, a), ConfigConst.GENERIC_DIALOG_TITLE);
			}
			return false;
		}
		
		//check alarm on the Allow action for any rule
		for (GeneralRule gr: rulesList) {
			// Unlike the scans before and after it, this Allow-with-alarm test does not skip the
			// predefined rule names.
			if ( gr.isEnabled() && gr.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) && gr.isAlarm() ) {
				if (isErrorDialogShown) {
					String tempRuleName = gr.getName().trim();
					tempRuleName = displayRuleName(tempRuleName, 40);
					Object [] a = { tempRuleName };
					UtilDialog.error(container, MessageFormat.format(UtilDialogAllow, a), ConfigConst.GENERIC_DIALOG_TITLE);
				}
				return false;
			}
		}

		// Finds the first enabled user rule. ruleIndex is increased on every path that does not
		// break, so it always equals the list position.
		int start = -1;
		int ruleIndex = 0;
		for (GeneralRule rule : rulesList) {
			String name = rule.getName();
			if (name.equals(ConfigConst.SOURCE_ROUTE_RULE) ||
				name.equals(ConfigConst.EIGHT_BIT_CHARACTERS_RULE) ||
				name.equals(ConfigConst.MAXIMUM_LENGTH_RULE)   ) {
				++ruleIndex;
				continue;
			}
			
			if (rule.isEnabled()) {
				start = ruleIndex;
				break;
			}
			++ruleIndex;
		}
		
		if (start >= 0 ) {
			String message = strSameActionSetting;
			GeneralRule startRule = rulesList.get(start);
			String action = startRule.getAction();
			if (action == null)
				action = "";
			boolean alarm = startRule.isAlarm();
			boolean log = startRule.isLog();
			
			for (int i = start + 1; i < rulesList.size(); i++) {
				GeneralRule rule = rulesList.get(i);
				// Disabled and predefined rules are both left out of the comparison, so neither
				// can produce a mismatch.
				if (!rule.isEnabled())
					continue;
				String name = rule.getName();
				if (name.equals(ConfigConst.SOURCE_ROUTE_RULE) ||
						name.equals(ConfigConst.EIGHT_BIT_CHARACTERS_RULE) ||
						name.equals(ConfigConst.MAXIMUM_LENGTH_RULE)   )
						continue;
				
				String tempRuleName = rule.getName().trim();
				tempRuleName = displayRuleName(tempRuleName, 40);
								
				if (!action.equals(rule.getAction())) {
					if (isErrorDialogShown) {
						Object [] a = {
								message,
							    tempRuleName,
							    rule.getAction()
						};
						UtilDialog.error(container, MessageFormat.format(UtilDialogContainsAction, a), ConfigConst.GENERIC_DIALOG_TITLE);
					}
					return false;
				}
				if (alarm != rule.isAlarm()) {
					if (isErrorDialogShown) {
						Object [] a = {
								message,
							    tempRuleName,
							    rule.isAlarm()
						};
						UtilDialog.error(container, MessageFormat.format(UtilDialogContainsAlarm, a), ConfigConst.GENERIC_DIALOG_TITLE);
					}
					return false;				
				}
				if (log != rule.isLog()) {
					if (isErrorDialogShown) {
						Object [] a = {
								message,
							    tempRuleName,
							    rule.isLog()
						};
						UtilDialog.error(container, MessageFormat.format(UtilDialogContainsLog, a), ConfigConst.GENERIC_DIALOG_TITLE);
					}
					return false;
				}				
			}
		}
		
		return true;
	}
	
	
	/**
	 *  Removes user-defined auto-generated proxy actions that are no longer
	 *  used by any policy or other proxy action.
	 */  
	
	public static void removeDanglingAutoGenProxyActions(IPropertyManager manager)
	{
		ArrayList<ProxyActionObj> tmpProxyActions = new ArrayList<ProxyActionObj>();
		ProxyActionObj[] allProxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");
		for (int i = 0; i < allProxyActions.length; i++) {
			if (allProxyActions[i].isPredefined()
					|| !allProxyActions[i].isAutoGenerated())
				continue;
			tmpProxyActions.add(allProxyActions[i]);
		}
		
		//  remove those unused proxy actions
		for(ProxyActionObj px : tmpProxyActions){
			// Only direct references count: a policy that names this action (disabled policies
			// included), or another proxy action that names it directly.
			if (!Utils.isProxyUsed(manager, px.getName())) {
				logger.info("Remove an unused auto-generated proxy: " + px);
				removeProxyActionFromDB(manager, px);
			}
		}
	}
	
	
	//
	// Count the policies that reference a Proxy Action, directly or through other proxy actions
	//
	public static int proxyActionUsedByPolicyCount(IPropertyManager manager, ProxyActionObj proxy)
	{
		// Passing null maps builds a policy map that includes disabled policies and the deep proxy
		// map. A policy therefore counts when its proxy is this action or reaches it through
		// nested references, and each policy is counted once.
		ArrayList<String> result = getPoliciesDeepReferenceProxy(manager, null, null, proxy.getName());
		return result.size();
	}
	
	
	//
	// Remove a Proxy Action from the DB and also remove all associated alarm actions
	//
	public static void removeProxyActionFromDB(IPropertyManager manager, RawProperty delProxy)
	{
		// Deletes the stored property, then casts its payload to ProxyActionObj so that the
		// companion alarm actions can be found by name.
		manager.delProp(delProxy);
		removeProxyActionAlarmsFromDB(manager, (ProxyActionObj)delProxy.getProp());
	}
	
	//
	// Remove a Proxy Action from the DB and also remove all associated alarm actions
	//
	public static void removeProxyActionFromDB(IPropertyManager manager, ProxyActionObj delProxy)
	{
		// Deletes the action itself, then every alarm action named after it.
		manager.delProp(delProxy);
		removeProxyActionAlarmsFromDB(manager, delProxy);
	}
	
	private static void removeProxyActionAlarmsFromDB(IPropertyManager manager, ProxyActionObj delProxy)
	{
		// Alarm actions are looked up by the proxy name plus a fixed suffix, and lookups that
		// return null are skipped. Every type tries five suffixes; SMTP, FTP and HTTP add "-av";
		// Outgoing and HTTP add "-im", "-pp" and "-as". An HTTP action named "Web" therefore has
		// up to 9 deletions ("Web-px" … "Web-as"), an Outgoing action 8, SMTP or FTP 6, and any
		// other type 5.
		String delProxyName = delProxy.getName();
		
		AlarmActionObj delPxAlarmObj = (AlarmActionObj)manager.getProp("alarm-action", delProxyName + "-px");
		if(delPxAlarmObj != null) {
			manager.delProp(delPxAlarmObj);
		}
		AlarmActionObj delISAlarmObj = (AlarmActionObj)manager.getProp("alarm-action", delProxyName + "-is");
		if(delISAlarmObj != null) {
			manager.delProp(delISAlarmObj);
		}
		AlarmActionObj delHIAlarmObj = (AlarmActionObj)manager.getProp("alarm-action", delProxyName + "-hi");
		if(delHIAlarmObj != null) {
			manager.delProp(delHIAlarmObj);
		}
		AlarmActionObj delMIAlarmObj = (AlarmActionObj)manager.getProp("alarm-action", delProxyName + "-mi");
		if(delMIAlarmObj != null) {
			manager.delProp(delMIAlarmObj);
		}
		AlarmActionObj delLIAlarmObj = (AlarmActionObj)manager.getProp("alarm-action", delProxyName + "-li");
		if(delLIAlarmObj != null) {
			manager.delProp(delLIAlarmObj);
		}

		if (delProxy instanceof SmtpProxyActionObj || delProxy instanceof FtpProxyActionObj ||
				delProxy instanceof HttpProxyActionObj) {
			AlarmActionObj delAVAlarmObj = (AlarmActionObj)manager.getProp("alarm-action", delProxyName + "-av");
			if (delAVAlarmObj != null)
				manager.delProp(delAVAlarmObj);
		}
		
		if (delProxy instanceof OutgoingProxyActionObj || delProxy instanceof HttpProxyActionObj) {
			AlarmActionObj delIMAlarmObj = (AlarmActionObj)manager.getProp("alarm-action", delProxyName + "-im");
			if (delIMAlarmObj != null)
				manager.delProp(delIMAlarmObj);
		}		

		if (delProxy instanceof OutgoingProxyActionObj || delProxy instanceof HttpProxyActionObj) {
			AlarmActionObj delPPAlarmObj = (AlarmActionObj)manager.getProp("alarm-action", delProxyName + "-pp");
			if (delPPAlarmObj != null)
				manager.delProp(delPPAlarmObj);
		}		
		
		if (delProxy instanceof OutgoingProxyActionObj || delProxy instanceof HttpProxyActionObj) {
			AlarmActionObj delASAlarmObj = (AlarmActionObj)manager.getProp("alarm-action", delProxyName + "-as");
			if (delASAlarmObj != null)
				manager.delProp(delASAlarmObj);
		}		

	}
	
	/** Generates a new name for the proxy */
	public static String genNewProxyName(IPropertyManager manager,
										ArrayList tmpProxyActions,
										String start)
	{
		ArrayList proxyActions = null;
		Object[] proxyHelpers = null;
		
		// A list passed in replaces the stored proxy actions in the pool, for example a working
		// list not yet saved, while helpers always come from the manager.
		if (tmpProxyActions != null)
			proxyActions = new ArrayList(tmpProxyActions);
		else {
			Object[] obj = manager.getPropList("proxy-action");
			proxyActions = new ArrayList(Arrays.asList(obj));
		}
		
        proxyHelpers = manager.getPropList("proxy-helper");		
        // Proxy actions and helpers share one name space, so helpers join the pool. A list passed
        // in as tmpProxyActions is copied first, so the caller's list does not gain the helpers.
        proxyActions.addAll(Arrays.asList(proxyHelpers));
		// The result is whatever NameGenerator derives from start, checked against the combined
		// pool of actions and helpers.
		return NameGenerator.getSizedUniqueName(start, "", 42, proxyActions); 		
	}
	
	/** Checks whether the new name is same as existing proxy name */
	public static boolean isProxyNameUsed( IPropertyManager manager,
                                           ArrayList tmpProxyActions, 
                                           String newName ) 
	{
		// With no list, the stored proxy action of that name is looked up. With a list, only the
		// list is searched and stored actions are ignored. In both cases a stored proxy helper of
		// the same name also makes the name used. Comparison is case-sensitive, and an action in
		// the list with a null name throws NullPointerException.
		if( tmpProxyActions == null )
		{
			ProxyActionObj proxyAction = (ProxyActionObj)manager.getProp("proxy-action", newName);
			if (proxyAction != null)
				return true;
		}
		else
		{
			for( ProxyActionObj proxyAction : (ArrayList<ProxyActionObj>)tmpProxyActions )
			{
				String origPxName = proxyAction.getName();
				if( origPxName.equals( newName ) )
					return true;
			}
		}
		
		ProxyHelperObj tmpObj = (ProxyHelperObj)manager.getProp("proxy-helper", newName);
		if (tmpObj != null)
			return true;
		
		return false;
	}
	
	 /** Generates a new name for the apps blocker */
    public static String genNewAppBlockerName(IPropertyManager manager,
                                        ArrayList tmpAppBlockProfiles,
                                        String start) 
    {
        ArrayList appBlockProfiles = new ArrayList();
        Object[] proxyHelpers = null;
        Object[] proxyActions = null;
        Object[] obj = null;
        
        // A list passed in is copied, so it does not gain the helpers and actions. App blocker profile
        // names must also differ from helper and proxy action names.
        if (tmpAppBlockProfiles != null)
            appBlockProfiles.addAll(tmpAppBlockProfiles);
        else {
            obj = manager.getPropList("apps-block-profile");
            // Only the stored profile list is checked for null; the helper and action arrays are
            // given straight to Arrays.asList, so the manager must return non-null arrays for
            // them.
            if( obj != null )
                appBlockProfiles.addAll(Arrays.asList(obj));
        }
        proxyHelpers = manager.getPropList("proxy-helper");     
        proxyActions = manager.getPropList("proxy-action");
        
        appBlockProfiles.addAll(Arrays.asList(proxyHelpers));
        appBlockProfiles.addAll(Arrays.asList(proxyActions));
        // The pool combines app blocker profiles, helpers and proxy actions, matching the three
        // name spaces that isAppBlockerNameUsed checks.
        return NameGenerator.getSizedUniqueName(start, "", 42, appBlockProfiles); 
    }
    
    /** Generates a new name for the proxy helper*/
    public static String genNewProxyHelperName( IPropertyManager manager,
                                                ArrayList tmpProxyHelpers, 
                                                String start ) 
    {
        ArrayList proxyHelpers = null;
        Object[] proxyActions = null;
        
        // ArrayList.clone gives a shallow copy, so adding the proxy actions below does not change
        // the caller's list. App blocker profiles are not in this pool.
        if (tmpProxyHelpers != null)
            proxyHelpers = (ArrayList)tmpProxyHelpers.clone();
        else {
            Object[] obj = manager.getPropList("proxy-helper");
            proxyHelpers =  new ArrayList(Arrays.asList(obj));
        }
        
        proxyActions = manager.getPropList("proxy-action");
        
        proxyHelpers.addAll(Arrays.asList(proxyActions));
        return NameGenerator.getSizedUniqueName(start, "", 42, proxyHelpers);        
    }
    
    /** Checks whether the new name is same as existing appblocker  name */
    public static boolean isAppBlockerNameUsed( IPropertyManager manager,
                                          ArrayList tmpAppBlockProfiles, 
                                          String newName ) 
    {
        
        // Follows the pattern of isProxyNameUsed: a list passed in replaces the stored profiles,
        // and stored proxy helpers and proxy actions are always checked too, in that order.
        if( tmpAppBlockProfiles == null )
        {
            AppBlockerProfileObj tmpAppBlockerObj = (AppBlockerProfileObj)manager.getProp("apps-block-profile", newName);
            if (tmpAppBlockerObj != null)
                return true;
        }
        else
        {
            for( AppBlockerProfileObj appBlockerObj : (ArrayList<AppBlockerProfileObj>)tmpAppBlockProfiles )
            {
                String origFtpName = appBlockerObj.getName();
                if( origFtpName.equals( newName ) )
                    return true;
            }
        }
        
        ProxyHelperObj tmpObj = (ProxyHelperObj)manager.getProp("proxy-helper", newName);
        if (tmpObj != null)
            return true;
        
        ProxyActionObj proxyAction = (ProxyActionObj)manager.getProp("proxy-action", newName);
        if (proxyAction != null)
            return true;
        
        return false;
    }
    
	 /** Checks whether the new name is same as existing proxy helper name */
    public static boolean isProxyHelperNameUsed( IPropertyManager manager,
                                          ArrayList tmpProxyHelpers, 
                                          String newName ) 
    {
        // Checks the given helper list, or the stored helper if no list is given, and then the
        // stored proxy actions; app blocker profiles are not consulted.
        if( tmpProxyHelpers == null )
        {
            ProxyHelperObj proxyHelper = (ProxyHelperObj)manager.getProp("proxy-helper", newName);
            if (proxyHelper != null)
                return true;
        }
        else
        {
            for( ProxyHelperObj proxyHelperObj : (ArrayList<ProxyHelperObj>)tmpProxyHelpers )
            {
                String origFtpName = proxyHelperObj.getName();
                if( origFtpName.equals( newName ) )
                    return true;
            }
        }
        
        ProxyActionObj proxyAction = (ProxyActionObj)manager.getProp("proxy-action", newName);
        if (proxyAction != null)
            return true;
        
        return false;
    }
    
    //  null returns all proxy actions, true the server-side HTTP ones, false the client-side HTTP ones
    
    public static ArrayList<ProxyActionObj> httpProxyActions(IPropertyManager manager, Boolean serverSide)
    {
		// With null, every proxy action of any type is returned in manager order with no
		// reordering. With TRUE or FALSE, only HTTP actions whose type attribute is "server" or
		// "client" are kept, both compared ignoring case. Any predefined action whose name ends in
		// ".Standard" goes to the front, so the last one found ends up first. Example: [A,
		// X.Standard, B, Y.Standard] becomes [Y.Standard, X.Standard, A, B].
		ArrayList<ProxyActionObj> httpActions = new ArrayList<ProxyActionObj>();
		ProxyActionObj[] proxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");
		if (serverSide == null) {
			for (ProxyActionObj obj : proxyActions) {
				httpActions.add(obj);
			}
		}
		else if (serverSide.booleanValue()) {
			for (ProxyActionObj obj : proxyActions) {
				if ("HTTP".equalsIgnoreCase(obj.getType())) {
					if ("server".equalsIgnoreCase(obj.getTypeAttribute())) {
						// this little bit of special code makes sure that Standard appears first in the list
						if (obj.isPredefined() && obj.getName().endsWith(".Standard")) {
							httpActions.add(0, obj);
						}
						else {
							httpActions.add(obj);
						}
					}
				}
			}			
		}
		else {
			for (ProxyActionObj obj : proxyActions) {
				if ("HTTP".equalsIgnoreCase(obj.getType())) {
					if ("client".equalsIgnoreCase(obj.getTypeAttribute())) {
						// this little bit of special code makes sure that Standard appears first in the list
						if (obj.isPredefined() && obj.getName().endsWith(".Standard")) {
							httpActions.add(0, obj);
						}
						else {
							httpActions.add(obj);
						}
					}
				}
			}						
		}
		return httpActions;
    }
    
    public static ArrayList<ProxyActionObj> httpContentActions(IPropertyManager manager)
    {
		// Keeps the actions that ConfigUtils treats as HTTP content actions, using the same rule
		// as httpProxyActions for moving a predefined ".Standard" action to the front.
		ArrayList<ProxyActionObj> contentActions = new ArrayList<ProxyActionObj>();
		ProxyActionObj[] proxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");
		for (ProxyActionObj obj : proxyActions) {
			if (ConfigUtils.isHttpContentAction(obj)) {
				if (obj.isPredefined() && obj.getName().endsWith(".Standard")) {
					contentActions.add(0, obj);
				}
				else {
					contentActions.add(obj);
				}
			}
		}
		
		return contentActions;
    }
    
    public static boolean isAnyHttpContentActionUsed(IPropertyManager manager)
    {
		// Both maps are built once and shared across the isProxyUsed calls instead of being
		// rebuilt per action. Only direct use counts, and disabled policies count too.
		ArrayList<ProxyActionObj> contentActions = httpContentActions(manager);
		HashMap<String, String> policyMap = proxyDirectlyUsedByPolicyMap(manager, true);
		HashMap<String, ArrayList<String>> proxyMap = proxiesDirectlyUsedByProxyMap(manager);
		for (ProxyActionObj obj : contentActions) {
			if (isProxyUsed(manager, policyMap, proxyMap, obj.getName()))
				return true;
		}
		
		return false;
    }
    
    public static HashMap<String, String> proxyDirectlyUsedByPolicyMap(IPropertyManager manager, boolean includeDisabled)
    {
    	// Maps each policy name to its trimmed proxy name; policies whose proxy is null or blank
    	// get no entry. With includeDisabled false, disabled policies are left out. Each policy
    	// contributes at most one proxy, and if two policies share a name the later one overwrites
    	// the earlier.
    	HashMap<String, String> result = new HashMap<String, String>();
    	ServiceIconObj[] serviceIcons = (ServiceIconObj[])manager.getPropList("service-icon");
    	for (ServiceIconObj obj : serviceIcons) {
    		if (!includeDisabled && !obj.isEnabled())
    			continue;
    		
    		String proxyName = obj.getProxy();
    		if (proxyName != null) {
    			proxyName = proxyName.trim();
	    		if (!proxyName.isEmpty())
	    			result.put(obj.getName(), proxyName);
    		}
    	}
    	
    	return result;
    }
    
    //  maps each proxy action name to the proxy actions it references directly
    
    public static HashMap<String, ArrayList<String>> proxiesDirectlyUsedByProxyMap(IPropertyManager manager)
    {
    	// Every proxy action gets an entry, an empty list if it references nothing, and each list
    	// keeps the order in which names were first seen, without duplicates. The sources depend
    	// on the type. Explicit HTTP uses the FTP redirect target, the connect-ports default
    	// action and each connect-ports rule action. HTTP content uses the default action and each
    	// rule action. HTTPS uses the redirect action, the domain-name default action and each
    	// domain-name rule. Outgoing uses its per-protocol slots.
    	HashMap<String, ArrayList<String>> result = new HashMap<String, ArrayList<String>>();
    	ProxyActionObj[] proxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");

    	for (ProxyActionObj px : proxyActions) {
    		ArrayList<String> subProxies = new ArrayList<String>();
	    	if (px instanceof HttpProxyActionObj) {
	    		// The explicit-proxy test comes first, so an HTTP action that satisfies both tests
	    		// contributes only its explicit-proxy references.
	    		if (ConfigUtils.isExplicitProxyAcion(px)) {
	    			HttpProxyActionObj explicitProxy = (HttpProxyActionObj)px;
	    			ExplicitSettingObj exObj = explicitProxy.getExplicitSettngObj();
	    			if (exObj != null) {
	    				String proxyName = exObj.getFtpRedirectTo();
	    				if (proxyName != null && !proxyName.isEmpty()) {
	    					if (!subProxies.contains(proxyName))
	    						subProxies.add(proxyName);
	    				}
	    				// When explicit settings exist, their connect-ports rules are dereferenced
	    				// without a null check, so they must be present.
	    				proxyName = exObj.getConnPortsRules().getDefActionSetting().getActionVal();
	    				if (proxyName != null && !proxyName.isEmpty()) {
	    					if (!subProxies.contains(proxyName))
	    						subProxies.add(proxyName);
	    				}
	    				IRule[] rules = exObj.getConnPortsRules().getRules();
	    				for (IRule rule : rules) {
	    					proxyName = rule.getActionVal();
		    				if (proxyName != null && !proxyName.isEmpty()) {
		    					if (!subProxies.contains(proxyName))
		    						subProxies.add(proxyName);
		    				}	    					
	    				}
	    			}
	    		}
	    		else if (ConfigUtils.isHttpContentAction(px)) {
	    			HttpProxyActionObj contentProxy = (HttpProxyActionObj)px;
	    			ContentRulesCategoryObj contentRules = contentProxy.getContentActionSettings();
	    			if (contentRules != null) {
	    				String proxyName = contentRules.getDefActionSetting().getActionVal();
	    				if (proxyName != null && !proxyName.isEmpty()) {
	    					if (!subProxies.contains(proxyName))
	    						subProxies.add(proxyName);
	    				}
	    				ArrayList<IRule> httpContentRules = contentRules.getRulesList();
	    				for (IRule cRule : httpContentRules) {
	    					proxyName = cRule.getActionVal();
		    				if (proxyName != null && !proxyName.isEmpty()) {
		    					if (!subProxies.contains(proxyName))
		    						subProxies.add(proxyName);
		    				}	    					
	    				}
	    			}
	    		}
	    	}
	    	else if (px instanceof HttpsProxyActionObj) {
				HttpsProxyActionObj tmpObj = (HttpsProxyActionObj) px;
				String proxyName = tmpObj.getRedirectProxyAction();
				if (proxyName != null && !proxyName.isEmpty()) {
					if (!subProxies.contains(proxyName)) {
						subProxies.add(proxyName);
					}
				}
				
	            ContentRulesCategoryObj domainNameRules = tmpObj.getDomainNameRules();
	            if (domainNameRules != null) {
	            	String proxyAct = domainNameRules.getDefActionSetting().getActionVal();
            		if (proxyAct != null && !proxyAct.isEmpty()) {
            			if (!subProxies.contains(proxyAct)) {
            				subProxies.add(proxyAct);
            			}
            		}
	                
	                ArrayList<IRule> rules = domainNameRules.getRulesList();
	            	for (IRule rl : rules) {
	            		proxyName = rl.getActionVal();
	            		if (proxyName == null || proxyName.isEmpty())
	            			continue;
	            		if (!subProxies.contains(proxyName)) {
	            			subProxies.add(proxyName);
	            		}
	            	}
	            }
	    	}
	    	else if (px instanceof OutgoingProxyActionObj) {
	            // Only element 0 of each per-protocol array is read. The HTTP, HTTPS, SIP and FTP
	            // arrays are dereferenced without a null check, while the IMAP, POP3 and SMTP
	            // arrays may be null.
	            String http = ((OutgoingProxyActionObj)px).getHttpProxyAction()[0];
	            if (http != null && !http.isEmpty() && !subProxies.contains(http)) {
	                subProxies.add(http);
	            }

	            String https = ((OutgoingProxyActionObj)px).getHttpsProxyAction()[0];
	            if (https != null && !https.isEmpty() && !subProxies.contains(https)) {
	                subProxies.add(https);
	            }

	            String sip = ((OutgoingProxyActionObj)px).getSipProxyAction()[0];
	            if (sip != null && !sip.isEmpty() && !subProxies.contains(sip)) {
	                subProxies.add(sip);
	            }

	            String ftp = ((OutgoingProxyActionObj)px).getFtpProxyAction()[0];
	            if (ftp != null && !ftp.isEmpty() && !subProxies.contains(ftp)) {
	                subProxies.add(ftp);
	            }
	            
	            // The IMAP, POP3 and SMTP slots count only when ConfigUtils reports 12.0-or-later
	            // compatibility for this manager; otherwise they are not treated as references.
	            if (ConfigUtils.isOSCompat_12_0_plus(manager)) {
	                String[] imapProxies = ((OutgoingProxyActionObj)px).getIMAPProxyAction();
	                if (imapProxies != null) {
		                String imap = imapProxies[0];
		                if (imap != null && !imap.isEmpty() && !subProxies.contains(imap)) {
		                    subProxies.add(imap);
		                }
	                }
	
	                String[] pop3Proxies = ((OutgoingProxyActionObj)px).getPOP3ProxyAction();
	                if (pop3Proxies != null) {
		                String pop3 = pop3Proxies[0];
		                if (pop3 != null && !pop3.isEmpty() && !subProxies.contains(pop3)) {
		                    subProxies.add(pop3);
		                }
	                }
	
	                String[] smtpProxies = ((OutgoingProxyActionObj)px).getSMTPProxyAction();
	                if (smtpProxies != null) {
		                String smtp = smtpProxies[0];
		                if (smtp != null && !smtp.isEmpty() && !subProxies.contains(smtp)) {
		                    subProxies.add(smtp);
		                }
	                }
	            }
	    	}
	    	
    		// Stored even when empty, so every action name is a key; callers can tell "references
    		// nothing" from "not a proxy action".
    		result.put(px.getName(), subProxies);
    	}
	    	
    	return result;
    }
    
    //  maps each proxy action name to all proxy actions it references, directly or nested
    
    public static HashMap<String, ArrayList<String>> proxiesDeepReferencedByProxyMap(IPropertyManager manager)
    {
    	// The result map also serves as a cache for the recursion. An action already stored when a
    	// later action refers to it is reused, while one not yet stored is computed again. Only
    	// top-level results are stored, in manager order.
    	HashMap<String, ArrayList<String>> result = new HashMap<String, ArrayList<String>>();
    	ProxyActionObj[] proxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");

    	for (ProxyActionObj px : proxyActions) {
    		ArrayList<String> subProxies = proxiesDeepReferencedByProxy(manager, result, px);
    		result.put(px.getName(), subProxies);
    	}
	    	
    	return result;
    }
    
    public static ArrayList<String> proxiesDeepReferencedByProxy(IPropertyManager manager, HashMap<String, ArrayList<String>> resultMap, ProxyActionObj doRun)
    {
    	// Gathers the direct references into orig using the same rules as
    	// proxiesDirectlyUsedByProxyMap, then expands each one: the name itself, followed by its
    	// own deep list. The result is therefore depth-first in order of first appearance with no
    	// repeats. Example: if A references B and B references C, A gives [B, C].
    	ArrayList<String> result = new ArrayList<String>();
    	ArrayList<String> orig = new ArrayList<String>();
    	
    	//  collect all proxies that can be directly referenced
    	
    	if (doRun instanceof HttpProxyActionObj) {
    		if (ConfigUtils.isExplicitProxyAcion(doRun)) {
    			HttpProxyActionObj explicitProxy = (HttpProxyActionObj)doRun;
    			ExplicitSettingObj exObj = explicitProxy.getExplicitSettngObj();
    			if (exObj != null) {
    				String proxyName = exObj.getFtpRedirectTo();
    				if (proxyName != null && !proxyName.isEmpty()) {
    					if (!orig.contains(proxyName))
    						orig.add(proxyName);
    				}
    				proxyName = exObj.getConnPortsRules().getDefActionSetting().getActionVal();
    				if (proxyName != null && !proxyName.isEmpty()) {
    					if (!orig.contains(proxyName))
    						orig.add(proxyName);
    				}
    				IRule[] rules = exObj.getConnPortsRules().getRules();
    				for (IRule rule : rules) {
    					proxyName = rule.getActionVal();
	    				if (proxyName != null && !proxyName.isEmpty()) {
	    					if (!orig.contains(proxyName))
	    						orig.add(proxyName);
	    				}	    					
    				}
    			}
    		}
    		else if (ConfigUtils.isHttpContentAction(doRun)) {
    			HttpProxyActionObj contentProxy = (HttpProxyActionObj)doRun;
    			ContentRulesCategoryObj contentRules = contentProxy.getContentActionSettings();
    			if (contentRules != null) {
    				String proxyName = contentRules.getDefActionSetting().getActionVal();
    				if (proxyName != null && !proxyName.isEmpty()) {
    					if (!orig.contains(proxyName))
    						orig.add(proxyName);
    				}
    				ArrayList<IRule> httpContentRules = contentRules.getRulesList();
    				for (IRule cRule : httpContentRules) {
    					proxyName = cRule.getActionVal();
	    				if (proxyName != null && !proxyName.isEmpty()) {
	    					if (!orig.contains(proxyName))
	    						orig.add(proxyName);
	    				}	    					
    				}
    			}
    		}
    	}
    	else if (doRun instanceof HttpsProxyActionObj) {
			HttpsProxyActionObj tmpObj = (HttpsProxyActionObj) doRun;
			String proxyName = tmpObj.getRedirectProxyAction();
			if (proxyName != null && !proxyName.isEmpty()) {
				if (!orig.contains(proxyName)) {
					orig.add(proxyName);
				}
			}
			
            ContentRulesCategoryObj domainNameRules = tmpObj.getDomainNameRules();
            if (domainNameRules != null) {
            	String proxyAct = domainNameRules.getDefActionSetting().getActionVal();
        		if (proxyAct != null && !proxyAct.isEmpty()) {
        			if (!orig.contains(proxyAct)) {
        				orig.add(proxyAct);
        			}
        		}
                
                ArrayList<IRule> rules = domainNameRules.getRulesList();
            	for (IRule rl : rules) {
            		proxyName = rl.getActionVal();
            		if (proxyName == null || proxyName.isEmpty())
            			continue;
            		if (!orig.contains(proxyName)) {
            			orig.add(proxyName);
            		}
            	}
            }
    	}
    	else if (doRun instanceof OutgoingProxyActionObj) {
            String http = ((OutgoingProxyActionObj)doRun).getHttpProxyAction()[0];
            if (http != null && !http.isEmpty() && !orig.contains(http)) {
                orig.add(http);
            }

            String https = ((OutgoingProxyActionObj)doRun).getHttpsProxyAction()[0];
            if (https != null && !https.isEmpty() && !orig.contains(https)) {
                orig.add(https);
            }

            String sip = ((OutgoingProxyActionObj)doRun).getSipProxyAction()[0];
            if (sip != null && !sip.isEmpty() && !orig.contains(sip)) {
                orig.add(sip);
            }

            String ftp = ((OutgoingProxyActionObj)doRun).getFtpProxyAction()[0];
            if (ftp != null && !ftp.isEmpty() && !orig.contains(ftp)) {
                orig.add(ftp);
            }
            
            if (ConfigUtils.isOSCompat_12_0_plus(manager)) {
                String[] imapProxies = ((OutgoingProxyActionObj)doRun).getIMAPProxyAction();
                if (imapProxies != null) {
	                String imap = imapProxies[0];
	                if (imap != null && !imap.isEmpty() && !orig.contains(imap)) {
	                    orig.add(imap);
	                }
                }

                String[] pop3Proxies = ((OutgoingProxyActionObj)doRun).getPOP3ProxyAction();
                if (pop3Proxies != null) {
	                String pop3 = pop3Proxies[0];
	                if (pop3 != null && !pop3.isEmpty() && !orig.contains(pop3)) {
	                    orig.add(pop3);
	                }
                }

                String[] smtpProxies = ((OutgoingProxyActionObj)doRun).getSMTPProxyAction();
                if (smtpProxies != null) {
	                String smtp = smtpProxies[0];
	                if (smtp != null && !smtp.isEmpty() && !orig.contains(smtp)) {
	                    orig.add(smtp);
	                }
                }
            }
    	}
    	
    	//  process the candidates
    	
    	for (String sub : orig) {
    		// The name is added before it is looked up, so a referenced name with no stored proxy
    		// action still appears in the result; it is only logged and not expanded.
    		if (!result.contains(sub))
    			result.add(sub);
			ArrayList<String> subList = null;
			// A cached entry is used as it stands; a name that is not yet in resultMap is computed
			// by recursion, and the recursive result is not stored back.
			if (resultMap.containsKey(sub)) {
				subList = resultMap.get(sub);
			}
			else {
				ProxyActionObj px = (ProxyActionObj)manager.getProp("proxy-action", sub);
				if (px == null) {
					logger.warn("Could not find proxy action: " + sub);
					continue;
				}
				subList = proxiesDeepReferencedByProxy(manager, resultMap, px);
			}
			if (subList != null) {
				for (String tmpProxy : subList) {
					if (!result.contains(tmpProxy))
						result.add(tmpProxy);
				}
			}
    	}
    	
    	return result;
    }
    
    public static boolean isProxyUsed(IPropertyManager manager, String proxyName)
    {
    	// Builds both maps from the manager on every call; callers that test many names should use
    	// the four-argument form with prebuilt maps.
    	return isProxyUsed(manager, null, null, proxyName);
    }
    
    public static boolean isProxyUsed(IPropertyManager manager, HashMap<String, String> policyMap, HashMap<String, ArrayList<String>> proxyMap, String proxyName)
    {
    	// Null or empty names are never in use. Missing maps are built here, with disabled
    	// policies included and only direct proxy-to-proxy references, not nested ones. proxyName
    	// is never reassigned, as the lambdas below require.
    	if (proxyName == null || proxyName.isEmpty())
    		return false;

    	if (policyMap == null)
    		policyMap = proxyDirectlyUsedByPolicyMap(manager, true);
    	if (proxyMap == null)
    		proxyMap = proxiesDirectlyUsedByProxyMap(manager);

    	ArrayList<String> usedByList = new ArrayList<String>();

    	// forEach visits every policy even after a match; only whether the list is non-empty
    	// decides the result, and policy use is checked before proxy use.
    	policyMap.forEach((String key, String value) -> {
    		if (proxyName.equals(value))
    			usedByList.add(key);
    	});
    	
    	if (usedByList.size() > 0)
    		return true;
    	
    	// Null reference lists are skipped, so a map that has a key with a null value does not
    	// throw.
    	proxyMap.forEach((String key, ArrayList<String> proxyList) -> {
    		if (proxyList == null)
    			return;
    		if (proxyList.contains(proxyName))
    			usedByList.add(key);
    	});

    	if (usedByList.size() > 0)
    		return true;
    	
    	return false;
    }
    
    //  policies that use the proxy directly or through nested proxy references
    
    public static ArrayList<String> getPoliciesDeepReferenceProxy(IPropertyManager manager, String proxyName)
    {
    	// Uses a policy map that includes disabled policies and the deep proxy map.
    	return getPoliciesDeepReferenceProxy(manager, null, null, proxyName);
    }
    
    public static ArrayList<String> getPoliciesDeepReferenceProxy(IPropertyManager manager, 
    		HashMap<String, String> policyMap, 
    		HashMap<String, ArrayList<String>> proxyMap,
    		String proxyName)
    {    	
    	// A policy is included when its proxy is this action, or when its proxy's deep reference
    	// list contains it. Example: policy P uses A, A references B, and B references C; a query
    	// for C finds C in deepMap[A] = [B, C] and returns P. If a caller passes a direct map
    	// instead, only one level is followed. The order follows HashMap iteration, which is
    	// unspecified.
    	ArrayList<String> result = new ArrayList<String>();
    	if (proxyName == null || proxyName.isEmpty())
    		return result;

    	if (policyMap == null)
    		policyMap = proxyDirectlyUsedByPolicyMap(manager, true);
    	if (proxyMap == null)
    		proxyMap = proxiesDeepReferencedByProxyMap(manager);

    	// proxyMap may be reassigned above, so the lambda cannot capture it; this final copy is
    	// captured instead.
    	final HashMap<String, ArrayList<String>> deepMap = proxyMap;
    	policyMap.forEach((String key, String value) -> {
    		String policyName = key;
    		if (proxyName.equals(value)) {
    			result.add(policyName);
    		}
    		else if (deepMap.containsKey(value) && deepMap.get(value).contains(proxyName)) {
    			if (!result.contains(policyName))
    				result.add(policyName);
    		}
    	});
    	
    	return result;
    }
    
    public static boolean httpsProxyContainsHttpContentSettings(IPropertyManager manager)
    {
		ProxyActionObj[] httpsProxies = (ProxyActionObj[])manager.getPropList("proxy-action");
		for (ProxyActionObj obj: httpsProxies) {	
			if (obj instanceof HttpsProxyActionObj) {
				ContentRulesCategoryObj contentRules = ((HttpsProxyActionObj)obj).getDomainNameRules();
				if (contentRules != null) {
					if (contentRules.getFallthroughAddress() != null && !"0.0.0.0".equals(contentRules.getFallthroughAddress()) ||
							contentRules.getFallthroughTlsDestPort() != null) {
						return true;
					}
					for (IRule iRule: contentRules.getRules()) {
						ContentRule rule = (ContentRule)iRule;
						if (rule.getAddress() != null && !"0.0.0.0".equals(rule.getAddress()) || 
								rule.getTlsDestPort() != null) {
							return true;
						}
					}
				}
			}
		}
		
		return false;
    }
    
    public static void removeHttpContentSettingsFromHttps(IPropertyManager manager)
    {
		// Resets the fallthrough settings and every domain-name rule on each HTTPS action to the
		// cleared state that httpsProxyContainsHttpContentSettings treats as absent. The objects
		// obtained from the manager are changed in place, and nothing is written back through the
		// manager here.
		ProxyActionObj[] httpsProxies = (ProxyActionObj[])manager.getPropList("proxy-action");
		for (ProxyActionObj obj: httpsProxies) {
			if (obj instanceof HttpsProxyActionObj) {
				ContentRulesCategoryObj contentRules = ((HttpsProxyActionObj)obj).getDomainNameRules();
				if (contentRules != null) {
					
					//  clear the fallthrough settings
					
					contentRules.setFallthroughSslOffload(null);
					contentRules.setFallthroughAddress("0.0.0.0");
					contentRules.setFallthroughAddress6(null);
					contentRules.setFallthroughDestPort(null);
					contentRules.setFallthroughTlsDestPort(null);
					contentRules.setFallthroughContentActionReplace(false);
					
					for (IRule iRule: contentRules.getRules()) {
						ContentRule rule = (ContentRule)iRule;
						rule.setSslOffload(null);
						rule.setAddress("0.0.0.0");
						rule.setAddress6(null);
						rule.setDestPort(null);
						rule.setTlsDestPort(null);
						rule.setRuleSource(null);
						rule.setContentActionReplace(false);
					}
				}
			}
		}
    }
    
    public static void setRedirectProxyActionOfOldHTTPSProxyactions(IPropertyManager manager)
    {
    	// For each user-defined HTTPS action with DPI enabled, the redirect action is chosen as
    	// follows. The domain-name default action wins if it is non-empty; otherwise the current
    	// redirect is kept; if that is empty too, the default HTTP server or client proxy is used,
    	// chosen by the type attribute. Example: a client-side action with an empty redirect and
    	// no default action value gets the default client proxy name. setRedirectProxyAction is
    	// called even when the value does not change.
    	String proxyName = "";
		try
		{
			ProxyActionObj[] httpsProxies = (ProxyActionObj[])manager.getPropList("proxy-action");
			for (ProxyActionObj obj: httpsProxies) {	
				if (obj instanceof HttpsProxyActionObj && !obj.isPredefined()) {	
					HttpsProxyActionObj dpi = (HttpsProxyActionObj)obj;
					if (!dpi.isDPIEnabled())
						continue;
					proxyName = dpi.getRedirectProxyAction();

		            ContentRulesCategoryObj domainNameRules = dpi.getDomainNameRules();
		            if (domainNameRules != null) {
		            	String proxyAct = domainNameRules.getDefActionSetting().getActionVal();
		        		if (proxyAct !=null && !proxyAct.isEmpty()) {
		        			proxyName = proxyAct;
		        		}
		            }
					
					// "server" is compared case-sensitively here, unlike the equalsIgnoreCase test
					// in httpProxyActions, so any other attribute value takes the client default.
					if (proxyName == null || proxyName.equals("")) {
						//  fall back to the default HTTP proxy action for this side
						
						if ("server".equals(obj.getTypeAttribute())) {
							proxyName = ConfigUtils.getDefaultHttpServerProxyName(manager);
						}
						else {
							proxyName = ConfigUtils.getDefaultHttpClientProxyName(manager);
						}
					}
					
					dpi.setRedirectProxyAction(proxyName);
				}
			}
		}
		catch(Throwable t)
		{
			// An exception stops the whole loop, so actions after the failing one are left
			// unchanged; the error is printed and logged, not rethrown.
			t.printStackTrace();
	        logger.error(t.getMessage(), t);
		}
    }
        
    public static ArrayList<String> httpContentPolicies(IPropertyManager manager)
    {
    	// Covers every policy, enabled or not, and keeps those whose own proxy is an HTTP content
    	// action; a policy that reaches one only through another proxy action is not included.
    	ArrayList<String> result = new ArrayList<String>();
    	
		ServiceIconObj[] policyObjs = (ServiceIconObj[])manager.getPropList("service-icon");
		for (ServiceIconObj obj : policyObjs) {
			if (isHttpContentActionAbsPolicy(manager, obj))
				result.add(obj.getName());
		}
    	
    	return result;
    }
    
    public static boolean isHttpContentActionPolicy(IPropertyManager manager, PolicyObj policyObj)
    {
    	// Returns false for a null policy, for a blank proxy name, or for a name with no stored
    	// proxy action; otherwise ConfigUtils decides.
    	if (policyObj == null)
    		return false;

    	String proxyName = policyObj.getProxy();
    	if (proxyName == null || proxyName.isEmpty())
    		return false;

    	ProxyActionObj proxyObj = (ProxyActionObj)manager.getProp("proxy-action", proxyName);
    	if (proxyObj == null)
    		return false;
    	
    	return ConfigUtils.isHttpContentAction(proxyObj);
    }
    
    public static boolean isHttpContentActionAbsPolicy(IPropertyManager manager, ServiceIconObj policyObj)
    {
    	// Applies the same tests as isHttpContentActionPolicy to a stored service icon instead of
    	// a PolicyObj.
    	if (policyObj == null)
    		return false;

    	String proxyName = policyObj.getProxy();
    	if (proxyName == null || proxyName.isEmpty())
    		return false;

    	ProxyActionObj proxyObj = (ProxyActionObj)manager.getProp("proxy-action", proxyName);
    	if (proxyObj == null)
    		return false;
    	
    	return ConfigUtils.isHttpContentAction(proxyObj);
    }
    
    public static ArrayList<String> proxyActionsThatUseHttpContentAction(IPropertyManager manager)
    {
    	// Returns the names of proxy actions that directly reference any HTTP content action, each
    	// listed once in map iteration order. Nested references are not followed.
    	ArrayList<String> result = new ArrayList<String>();
    	ArrayList<ProxyActionObj> contentActions = httpContentActions(manager);
    	HashMap<String, ArrayList<String>> refrenced = proxiesDirectlyUsedByProxyMap(manager);
    	for (ProxyActionObj px : contentActions) {
    		refrenced.forEach((String name, ArrayList<String> list) -> {
    			if (list == null)
    				return;

    			if (list.contains(px.getName()) && !result.contains(name)) {
    				result.add(name);
    			}
    		});
    	}
    	
    	return result;
    }

    public static ArrayList<String> httpsProxyActionsWithDiffHttpProxies(IPropertyManager manager)
    {
    	// Returns the user-defined HTTPS actions whose domain-name default action and rule actions
    	// together name more than one distinct non-empty action. Example: a default of "H1" with
    	// rules "H1" and "H2" gives 2 distinct names, so the action is included; a default with no
    	// rules never is.
    	ArrayList<String> result = new ArrayList<String>();
    	
		ProxyActionObj[] httpsProxies = (ProxyActionObj[])manager.getPropList("proxy-action");
		for (ProxyActionObj obj: httpsProxies) {	
			if (obj.isPredefined() || !(obj instanceof HttpsProxyActionObj))
				continue;
			ContentRulesCategoryObj contentRules = ((HttpsProxyActionObj)obj).getDomainNameRules();
			if (contentRules != null) {
				ArrayList<String> actions = new ArrayList<String>();
				String proxyName = contentRules.getDefActionSetting().getActionVal();
    			if (proxyName != null && !proxyName.isEmpty()) {
					if (!actions.contains(proxyName))
						actions.add(proxyName);
    			}
				for (IRule iRule: contentRules.getRules()) {
					proxyName = ((ContentRule)iRule).getActionVal();
	    			if (proxyName != null && !proxyName.isEmpty()) {
						if (!actions.contains(proxyName))
							actions.add(proxyName);
	    			}
				}
				if (actions.size() > 1) {
					result.add(obj.getName());
				}
			}
		}
		
		return result;
    }
    
	//  Checks whether any server-side HTTP proxy action has WebBlocker or reputation (RED) settings
	
    public static boolean serverHttpProxyActionUsesWebBlockerOrRED(IPropertyManager manager)
    {
		// Looks only at server-side HTTP actions, predefined ones included. Returns true when
		// reputation bypass or block is on, or when a filter helper name is set. The method below
		// clears exactly these settings, after which this check reports false.
		ProxyActionObj[] httpProxies = (ProxyActionObj[])manager.getPropList("proxy-action");
		for (ProxyActionObj obj: httpProxies) {	
			if ("server".equals(obj.getTypeAttribute()) && obj instanceof HttpProxyActionObj) {	
				ProxyReputationAuthObj repObj = ((HttpProxyActionObj)obj).getReputationObj();
				if (repObj != null && (repObj.getBypassEnable() || repObj.getBlockEnable()))
					return true;
				String helperName = ((HttpProxyActionObj)obj).getFilterHelperName();
				if (helperName != null && !helperName.isEmpty())
					return true;
			}
		}
		
		return false;
    }
    
    public static void removeWebBlockerAndREDFromServerHttpProxyActions(IPropertyManager manager)
    {
		// The filter helper name is cleared even when there is no reputation object; the objects
		// are changed in place.
		ProxyActionObj[] httpProxies = (ProxyActionObj[])manager.getPropList("proxy-action");
		for (ProxyActionObj obj: httpProxies) {	
			if ("server".equals(obj.getTypeAttribute()) && obj instanceof HttpProxyActionObj) {	
				ProxyReputationAuthObj repObj = ((HttpProxyActionObj)obj).getReputationObj();
				if (repObj != null) {
					repObj.setBypassEnable(false);
					repObj.setBlockEnable(false);
				}
				((HttpProxyActionObj)obj).setFilterHelperName("");
			}
		}
		
    }
    
    public static boolean serverHttpsProxyActionUsesWebBlockerOrOCSP(IPropertyManager manager)
    {
		// A filter helper name always counts. OCSP counts only when DPI is enabled and the OCSP
		// flag is Boolean TRUE; a null flag counts as off.
		ProxyActionObj[] httpsProxies = (ProxyActionObj[])manager.getPropList("proxy-action");
		for (ProxyActionObj obj: httpsProxies) {	
			if ("server".equals(obj.getTypeAttribute()) && obj instanceof HttpsProxyActionObj) {	
				String helperName = ((HttpsProxyActionObj)obj).getFilterHelperName();
				if (helperName != null && !helperName.isEmpty())
					return true;
				if (((HttpsProxyActionObj)obj).isDPIEnabled()) {
					Boolean ocspActive = ((HttpsProxyActionObj)obj).getOCSPActive();
					if (ocspActive != null && ocspActive.booleanValue())
						return true;
				}
			}
		}
		
		return false;
    }
    
    public static void removeWebBlockerAndOCSPFromServerHttpsProxyActions(IPropertyManager manager)
    {
		// Clears the helper name and both OCSP settings on every server-side HTTPS action, whether
		// or not DPI is enabled. The null OCSP flag left behind makes
		// serverHttpsProxyActionUsesWebBlockerOrOCSP report false for these actions.
		ProxyActionObj[] httpProxies = (ProxyActionObj[])manager.getPropList("proxy-action");
		for (ProxyActionObj obj: httpProxies) {	
			if ("server".equals(obj.getTypeAttribute()) && obj instanceof HttpsProxyActionObj) {	
				((HttpsProxyActionObj)obj).setFilterHelperName("");
				((HttpsProxyActionObj)obj).setOCSPActive(null);
				((HttpsProxyActionObj)obj).setOCSPUnknownHandling(null);
			}
		}		
    }
    
    public static boolean hasPolicyWithEnabledGAV(IPropertyManager manager)
    {
    	try {
    		// Maps the names of proxy actions that reach gateway antivirus. It is seeded with
    		// user-defined HTTP, FTP, SMTP, POP3 and IMAP actions that have GAV enabled. Single
    		// passes then add explicit, content, DPI and outgoing actions, in that order, when one
    		// of them references a marked name. Example: an Outgoing action that references an
    		// HTTPS action, which references a content action, which references an HTTP action
    		// with GAV, is marked by the content, DPI and outgoing passes in turn.
    		HashMap<String, ProxyActionObj> proxMap = new HashMap<String, ProxyActionObj>();
    		
    		//  get the AV state of the proxy actions
    		
			ProxyActionObj[] proxyActions = (ProxyActionObj[])manager.getPropList("proxy-action");
			for (ProxyActionObj obj: proxyActions) {
				if (obj.isPredefined())
					continue;
				if (obj instanceof HttpProxyActionObj) {
					if (((HttpProxyActionObj)obj).isGavEnabled()) {
						proxMap.put(obj.getName(), obj);
					}
				}
				else if (obj instanceof FtpProxyActionObj) {
					if (((FtpProxyActionObj)obj).isGavEnabled()) {
						proxMap.put(obj.getName(), obj);
					}
				}
				else if (obj instanceof SmtpProxyActionObj) {
					if (((SmtpProxyActionObj)obj).isGavEnabled()) {
						proxMap.put(obj.getName(), obj);
					}
				}
				else if (obj instanceof Pop3ProxyActionObj) {
					if (((Pop3ProxyActionObj)obj).isGavEnabled()) {
						proxMap.put(obj.getName(), obj);
					}
				}
				else if (obj instanceof ImapProxyActionObj) {
					if (((ImapProxyActionObj)obj).isGavEnabled()) {
						proxMap.put(obj.getName(), obj);
					}
				}
			}

			//  propagate that state up the references by proxy (explicit)
			
			for (ProxyActionObj obj: proxyActions) {
				if (ConfigUtils.isExplicitProxyAcion(obj) && !obj.isPredefined()) {
					HttpProxyActionObj myObj = (HttpProxyActionObj)obj;
					// An explicit action is marked only when its FTP redirect is enabled and
					// targets a marked name; its connect-ports rules are not considered here.
					if (myObj.getExplicitSettngObj() != null && myObj.getExplicitSettngObj().getFtpEnabled()) {
						String tmpName = myObj.getExplicitSettngObj().getFtpRedirectTo();
						if (tmpName != null && !tmpName.isEmpty() && proxMap.containsKey(tmpName)) {
							proxMap.put(myObj.getName(), myObj);
						}
					}
				}
			}
			
			//  propagate that state up the references by proxy (content)
			
			for (ProxyActionObj obj: proxyActions) {
				if (ConfigUtils.isHttpContentAction(obj) && !obj.isPredefined()) {
					HttpProxyActionObj myObj = (HttpProxyActionObj)obj;
					if (myObj.getContentActionSettings() != null) {
						ContentRulesCategoryObj myRules = myObj.getContentActionSettings();
						String tmpName = myRules.getDefActionSetting().getActionVal(); 
						// The default action is tested first; the rule loop stops at the first
						// rule that targets a marked name. A content action that references
						// another content action is marked only if the referenced one appears
						// earlier in the list.
						if (tmpName != null && !tmpName.isEmpty() && proxMap.containsKey(tmpName)) {
							proxMap.put(myObj.getName(), myObj);
						}
						else {
							for(IRule ir : (ArrayList<IRule>)myRules.getRulesList()){
								ContentRule cr = (ContentRule) ir;
								tmpName = cr.getActionVal();
								if (tmpName != null && !tmpName.isEmpty() && proxMap.containsKey(tmpName)) {
									proxMap.put(myObj.getName(), myObj);
									break;
								}								
							}
						}
					}
				}
			}
			
			//  propagate that state up the references by proxy (dpi)
			
			for (ProxyActionObj obj: proxyActions) {
				// This pass does not skip predefined HTTPS actions, unlike the other passes.
				if (obj instanceof HttpsProxyActionObj) {
					HttpsProxyActionObj myObj = (HttpsProxyActionObj)obj;
					ContentRulesCategoryObj myRules = myObj.getDomainNameRules();
					if (myRules == null)
						continue;
					String tmpName = myRules.getDefActionSetting().getActionVal(); 
					if (tmpName != null && !tmpName.isEmpty() && proxMap.containsKey(tmpName)) {
						proxMap.put(myObj.getName(), myObj);
					}
					else {
						for(IRule ir : (ArrayList<IRule>)myRules.getRulesList()){
							ContentRule cr = (ContentRule) ir;
							tmpName = cr.getActionVal();
							if (tmpName != null && !tmpName.isEmpty() && proxMap.containsKey(tmpName)) {
								proxMap.put(myObj.getName(), myObj);
								break;
							}								
						}
					}
				}
			}
			
			//  propagate that state up the references by proxy (outgoing)
			
			for (ProxyActionObj obj: proxyActions) {
				// The first slot that matches marks the action, and continue skips the remaining
				// slots. The IMAP, POP3 and SMTP slots are checked here without the version test
				// used by the reference maps.
				if (!(obj instanceof OutgoingProxyActionObj) || obj.isPredefined())
					continue;
				
				OutgoingProxyActionObj myObj = (OutgoingProxyActionObj)obj;
				
	            String proxyName = ((OutgoingProxyActionObj)myObj).getHttpProxyAction()[0];
	            if (proxyName != null && !proxyName.equals("") && proxMap.containsKey(proxyName)) {
					proxMap.put(myObj.getName(), myObj);
					continue;
	            }
				
	            proxyName = ((OutgoingProxyActionObj)myObj).getHttpsProxyAction()[0];
	            if (proxyName != null && !proxyName.equals("") && proxMap.containsKey(proxyName)) {
					proxMap.put(myObj.getName(), myObj);
					continue;
	            }
	            
	            //  sip is not checked
	            
	            proxyName = ((OutgoingProxyActionObj)myObj).getFtpProxyAction()[0];
	            if (proxyName != null && !proxyName.equals("") && proxMap.containsKey(proxyName)) {
					proxMap.put(myObj.getName(), myObj);
					continue;
	            }
	            
	            String[] proxies = ((OutgoingProxyActionObj)myObj).getIMAPProxyAction();
	            if (proxies != null) {
		            proxyName = proxies[0];
		            if (proxyName != null && !proxyName.equals("") && proxMap.containsKey(proxyName)) {
						proxMap.put(myObj.getName(), myObj);
						continue;
		            }
	            }
	            
	            proxies = ((OutgoingProxyActionObj)myObj).getPOP3ProxyAction();
	            if (proxies != null) {
		            proxyName = proxies[0];
		            if (proxyName != null && !proxyName.equals("") && proxMap.containsKey(proxyName)) {
						proxMap.put(myObj.getName(), myObj);
						continue;
		            }
	            }
	            
	            proxies = ((OutgoingProxyActionObj)myObj).getSMTPProxyAction();
	            if (proxies != null) {
		            proxyName = proxies[0];
		            if (proxyName != null && !proxyName.equals("") && proxMap.containsKey(proxyName)) {
						proxMap.put(myObj.getName(), myObj);
						continue;
		            }
	            }
			}
			
			//  now see if any enabled policy uses one of those proxy actions
			
			ServiceIconObj[] policies = (ServiceIconObj[])manager.getPropList("service-icon");
			for (ServiceIconObj obj : policies) {
				// Only enabled policies count here, unlike the reference maps built with disabled
				// policies included.
				if (!obj.isEnabled())
					continue;
				
				String tmpName = obj.getProxy();
				if (tmpName != null && !tmpName.isEmpty() && proxMap.containsKey(tmpName))
					return true;
			}
			
			return false;

    	}
		catch(Throwable t)
		{
			t.printStackTrace();
	        logger.error(t.getMessage(), t);
	        // Any exception during the scan is logged and reported as "no such policy".
	        return false;
		}
    }
 }
