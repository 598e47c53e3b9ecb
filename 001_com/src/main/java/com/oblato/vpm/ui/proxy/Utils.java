package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Container;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ListIterator;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Common utility methods for proxies.
 */

public class Utils {
    static Logger logger = Logger.getLogger(Utils.class);

    // localized strings
    private static String UtilDialogCannotDisplayDefRule;
    private static String UtilDialogREGEXType;
    private static String UtilDialogReplace;
    private static String UtilDialogAllow;
    private static String strSameActionSetting;
    private static String UtilDialogContainsAction;
    private static String UtilDialogContainsAlarm;
    private static String UtilDialogContainsLog;

    // proxy resource file
    final static String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    static {
        try {
            // Built-in English defaults are set before the bundle is loaded, so every message has
            // text even if loading fails. Errors are only logged, so the class still loads.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {
        UtilDialogCannotDisplayDefRule = "Cannot display the simple view because the default rule is configured with the 'Allow' action and has alarm enabled.";
        // Message patterns go through MessageFormat, so '' yields a single quote and {n} is
        // replaced by the n-th parameter.
        UtilDialogREGEXType = "The simple view does not allow any rule to have the REGEX type.\n The row ''{0}'' contains it.";
        UtilDialogReplace = "The simple view does not allow any rule to have the ''Replace'' action.\n The row ''{0}'' contains it.";
        UtilDialogAllow = "Cannot display the simple view because the {0} rule is configured with the ''Allow'' action and has alarm enabled.";
        strSameActionSetting = "To change to the simple view, all rules must have the same action settings.\n";
        UtilDialogContainsAction = "{0} The row ''{1}'' contains action: {2} which differs from those of preceding rules.";
        UtilDialogContainsAlarm = "{0} The row ''{1}'' contains alarm:  {2} which differs from those of preceding rules.";
        UtilDialogContainsLog = "{0} The row ''{1}'' contains log: {2} which differs from those of preceding rules.";
    }

    private static void initLocalization() {
        try {
            String tmpstr = "";

            // A key replaces its default only when the bundle returns non-null. A missing key
            // keeps the English text.
            tmpstr = LocalizeUtils.getResStr(res, "Utils.msg.UtilDialogCannotDisplayDefRule");
            if (tmpstr != null) UtilDialogCannotDisplayDefRule = tmpstr;
            tmpstr = LocalizeUtils.getResStr(res, "Utils.msg.UtilDialogREGEXType");
            if (tmpstr != null) UtilDialogREGEXType = tmpstr;
            tmpstr = LocalizeUtils.getResStr(res, "Utils.msg.UtilDialogReplace");
            if (tmpstr != null) UtilDialogReplace = tmpstr;
            tmpstr = LocalizeUtils.getResStr(res, "Utils.msg.UtilDialogAllow");
            if (tmpstr != null) UtilDialogAllow = tmpstr;
            tmpstr = LocalizeUtils.getResStr(res, "Utils.msg.strSameActionSetting");
            if (tmpstr != null) strSameActionSetting = tmpstr;
            tmpstr = LocalizeUtils.getResStr(res, "Utils.msg.UtilDialogContainsAction");
            if (tmpstr != null) UtilDialogContainsAction = tmpstr;
            tmpstr = LocalizeUtils.getResStr(res, "Utils.msg.UtilDialogContainsAlarm");
            if (tmpstr != null) UtilDialogContainsAlarm = tmpstr;
            tmpstr = LocalizeUtils.getResStr(res, "Utils.msg.UtilDialogContainsLog");
            if (tmpstr != null) UtilDialogContainsLog = tmpstr;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Check if there is a regular expression rule in a rule list
     * 
     * @param ruleList
     *            the list of rules to be checked
     * @return true if there is a regular expression rule; false if no.
     */
    public static boolean containRegEx(ArrayList ruleList) {
        for (GeneralRule rule : (ArrayList<GeneralRule>) ruleList) {
            // Disabled rules are ignored, so a disabled REGEX rule does not count.
            if (rule.isEnabled() && rule.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_REGEXP)) return true;
        }
        return false;
    }

    /**
     * Get the proper rule string for display. If the string exceeds certain length, then truncate it shorter.
     * 
     * @param ruleString
     *            the original rule string
     * @param len
     *            the max length to display
     * @return the display string at may be truncated
     */
    public static String displayRuleName(String ruleString, int len) {
        String dispStr = ruleString;
        // An empty name is returned unchanged.
        if (ruleString.length() == 0) return dispStr;
        // A name of len characters or more is cut to len and gets " ... " appended. With len 40, a
        // 45-character name shows its first 40 characters plus " ... ". A name of exactly 40
        // characters also gets the suffix.
        if (ruleString.length() >= len)
            dispStr = ruleString.substring(0, len) + " ... ";
        else
            dispStr = ruleString;
        return dispStr;
    }

    /**
     * Check if there is a replace action rule in a rule list
     * 
     * @param ruleList
     *            the list of rules to be checked
     * @return true if there is a replace action rule; false if no.
     */
    public static boolean containReplaceAction(ArrayList ruleList) {
        for (GeneralRule rule : (ArrayList<GeneralRule>) ruleList) {
            // Disabled rules are ignored, so a disabled Replace rule does not count.
            if (rule.isEnabled() && (rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_REPLACE))) return true;
        }
        return false;
    }

    /**
     * Check if the default rule or any rules in the rule object allow and enable alarm at the same time
     * 
     * @param proxyObj
     *            the proxy object to be checked
     * @return true if there is a rule contains alarm and allow at the same time; false if no.
     */
    public static boolean containsAlarmOnAllowAction(RulesCategoryObj proxyObj) {
        // check the default rule
        ActionSetting actSet = proxyObj.getDefActionSetting();
        // The default rule is checked first. Unlike the other checks, the loop below includes
        // disabled rules, and it reads alarm from each rule's ActionSetting.
        if (actSet.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) && actSet.isAlarm()) return true;
        ArrayList ruleList = proxyObj.getRulesList();
        for (GeneralRule rule : (ArrayList<GeneralRule>) ruleList) {
            if (rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)
                    && rule.getActionSetting().isAlarm()) { return true; }
        }
        return false;
    }

    /**
     * Check if the enabled rules in the list have the same action settings. The settings include action, alarm and
     * log.
     * 
     * @param ruleList
     *            the list of rules to be checked
     * @return true if all the rules have the same action settings; false if no.
     */
    public static boolean containSameActionSettings(ArrayList ruleList) {
        // Actions are compared in a first pass, and alarm and log in a second. Both passes skip
        // disabled rules. An empty list, or one with only disabled rules, returns true.
        String firstAct = null;
        // check all action are same first, i.e. all allow, deny, drop, or other
        // actions
        for (GeneralRule rule : (ArrayList<GeneralRule>) ruleList) {
            if (!rule.isEnabled()) // don't check disabled rules
                continue;
            if (firstAct == null) {
                firstAct = rule.getAction();
                continue;
            }
            if (!firstAct.equals(rule.getAction())) { return false; }
        }
        // Check all alarm and log settings after confirm all the actions are same
        boolean firstRule = true;
        boolean alarmStart = false, logStart = false;
        for (GeneralRule rule : (ArrayList<GeneralRule>) ruleList) {
            if (!rule.isEnabled()) {// don't check disabled rules
                continue;
            }
            // The first enabled rule's alarm and log become the reference values for the rest.
            if (firstRule) {// remember the alarm and log setting of first rule
                firstRule = false;
                alarmStart = rule.isAlarm();
                logStart = rule.isLog();
                continue;
            }
            if (rule.isAlarm() != alarmStart) { return false; }
            if (rule.isLog() != logStart) { return false; }
        }
        return true;
    }

    /**
     * Check if the simple view is supported for the given rules. The simple view is not supported when the default
     * rule or an enabled rule allows with alarm, an enabled rule has the REGEX type or the Replace action, or the
     * enabled rules differ in action, alarm or log. An error dialog explains the reason for failure.
     * 
     * @param panel
     *            the parent container for the error dialog
     * @param proxyObj
     *            the rules to be checked
     * @return true if simple view is supported; false if no.
     */

    public static boolean checkSimpleViewSupported(Container panel, RulesCategoryObj proxyObj) {
        // isSimple is only ever cleared on paths that return at once, so reaching the end always
        // returns true.
        boolean isSimple = true;
        ActionSetting actSet = proxyObj.getDefActionSetting(); // default rule
        ArrayList ruleList = proxyObj.getRulesList();

        // check default rule first
        if (actSet.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) && actSet.isAlarm()) {
            isSimple = false;
            UtilDialog.error(panel, UtilDialogCannotDisplayDefRule, ConfigConst.GENERIC_DIALOG_TITLE);
            return isSimple;
        }

        // loop through the rule list to check
        int index = -1;
        boolean isReGEX = false;
        boolean isReplace = false;

        GeneralRule rule;
        for (int i = 0; i < ruleList.size(); i++) {
            rule = (GeneralRule) ruleList.get(i);
            // index always equals i, because it is bumped before the disabled check. After a
            // break, ruleList.get(index) is therefore the first enabled rule that failed, which
            // the dialogs below name.
            index++;
            if (!rule.isEnabled()) continue;

            // check if REGEX match type
            if (rule.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_REGEXP)) {
                isReGEX = true;
                isSimple = false;
                break;
            }
            // check if replace action
            if (rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                isReplace = true;
                isSimple = false;
                break;
            }
        }

        if (isReGEX) {
            String tmpStr = displayRuleName(((GeneralRule) ruleList.get(index)).getName().trim(), 40);
            Object[] params = { tmpStr };
            UtilDialog.error(panel, MessageFormat.format(UtilDialogREGEXType, params),
                    ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        if (isReplace) {
            String tmpStr = displayRuleName(((GeneralRule) ruleList.get(index)).getName().trim(), 40);
            Object[] params = { tmpStr };
            UtilDialog.error(panel, MessageFormat.format(UtilDialogReplace, params), ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // Now check for 'allow with alarm' in rules
        for (int i = 0; i < ruleList.size(); i++) {
            rule = (GeneralRule) ruleList.get(i);
            if (!rule.isEnabled()) continue;
            // Only enabled rules are checked here. The default rule was already checked at the
            // top.
            if (rule.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) && rule.isAlarm()) {
                isSimple = false;
                String tmpStr = displayRuleName(rule.getName().trim(), 40);
                Object[] params = { tmpStr };
                UtilDialog.error(panel, MessageFormat.format(UtilDialogAllow, params), ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        // Now check to see if all rules have same settings
        // start from the first enabled rule
        int firstIndex = -1;
        int indx = 0;
        // The first enabled rule is located. If none is enabled, firstIndex stays -1 and the
        // settings comparison is skipped.
        ListIterator iter = ruleList.listIterator();
        while (iter.hasNext()) {
            rule = (GeneralRule) iter.next();
            if (rule.isEnabled()) {
                firstIndex = indx;
                break;
            }
            indx++;
        }

        // compare the following enabled rules against the first enabled one
        if (firstIndex >= 0) {
            String errMsgFrag = strSameActionSetting;

            String firstAction = "";
            boolean firstAlarm = false;
            boolean firstLog = false;

            rule = (GeneralRule) ruleList.get(firstIndex);
            firstAction = rule.getAction();
            // A null action on the first enabled rule is treated as "" so equals() can be called.
            // Any later enabled rule with a null action then counts as different, since
            // "".equals(null) is false.
            if (firstAction == null) {
                firstAction = "";
            }
            firstAlarm = rule.isAlarm();
            firstLog = rule.isLog();

            // This loop starts after the first enabled rule, which is the reference. Disabled
            // rules in between are skipped and never compared.
            for (int i = firstIndex + 1; i < ruleList.size(); i++) {
                rule = (GeneralRule) ruleList.get(i);
                if (!rule.isEnabled()) continue;

                // rule name for the error message
                String tmpStr = displayRuleName(rule.getName().trim(), 40);

                if (!firstAction.equals(rule.getAction())) {
                    Object[] params = {errMsgFrag, tmpStr, rule.getAction()};
                    UtilDialog.error(panel, MessageFormat.format(UtilDialogContainsAction, params),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

                if (firstAlarm != rule.isAlarm()) {
                    Object[] params = {errMsgFrag, tmpStr, rule.getAction(), rule.isAlarm()};
                    UtilDialog.error(panel, MessageFormat.format(UtilDialogContainsAlarm, params),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

                if (firstLog != rule.isLog()) {
                    Object[] params = {errMsgFrag, tmpStr, rule.isLog()};
                    UtilDialog.error(panel, MessageFormat.format(UtilDialogContainsLog, params),
                            ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

            }// end of for
        }

        return isSimple;
    }

    /**
     * Get rid of dangling (unreferenced) auto generated proxy actions
     * 
     * @param pMang
     *            the configuration database manager object
     */
    public static void removeDanglingAutoGenProxyActions(IPropertyManager pMang) {

        ArrayList toBeRemoved = new ArrayList();

        // GET ALL PROXY ACTIONS in the database
        ProxyActionObj[] proxyObjList = (ProxyActionObj[]) pMang.getPropList("proxy-action");

        // SELECT THE AUTO-GENERATED ONES
        for (int i = 0; i < proxyObjList.length; i++) {
            if (!proxyObjList[i].isPredefined() && proxyObjList[i].isAutoGenerated()) {
                toBeRemoved.add(proxyObjList[i]);
            }
        }

        // FOR EACH AUTO-GENERATED PROXY ACTION
        for (ProxyActionObj paObj : (ArrayList<ProxyActionObj>) toBeRemoved) {
            // IF THE AUTO GENERATED PROXY ACTION IS REFERENCED BY ANY
            // OTHER PROXY ACTION OR ANY POLICY
            // THEN KEEP IT ON DB, OTHERWISE THE AUTO GENERATED PROXY ACTION IS
            // NOT REFERENCED, AND SHOULD BE REMOVED.
            if (proxyActionUsedByPolicyCount(pMang, paObj) == 0
                    && proxyActionUsedByOtherActionCount(pMang, paObj) == 0) {
                logger.info("Remove an unused auto-generated proxy: " + paObj);
                removeProxyActionFromDB(pMang, paObj);
            }
        }// outer for
    }

    /**
     * Determine which proxy actions use the given proxy action as part of their processing in the database
     * 
     * @param pMang
     *            the configuration database manager object
     * @param pObj
     *            the given proxy action object to be checked
     * @return the number of proxy actions that use the given proxy action as part of their processing
     */
    public static int proxyActionUsedByOtherActionCount(IPropertyManager pMang, ProxyActionObj pObj) {
        ArrayList tmpList = new ArrayList();

        // GET ALL PROXY ACTIONS in the database
        ProxyActionObj[] proxyObjList = (ProxyActionObj[]) pMang.getPropList("proxy-action");

        // SELECT OUTGOING AND HTTPS PROXIES
        for (int i = 0; i < proxyObjList.length; i++) {
            String proxyChildName = null;

            if (proxyObjList[i] instanceof OutgoingProxyActionObj) {
                // Only the child slot matching pObj's type is compared. For example, an HTTP
                // action is checked only against each outgoing action's HTTP entry. The [0] index
                // expects each child array to have at least one element.
                if (pObj instanceof HttpProxyActionObj)
                    proxyChildName = ((OutgoingProxyActionObj) proxyObjList[i]).getHttpProxyAction()[0];
                else if (pObj instanceof HttpsProxyActionObj)
                    proxyChildName = ((OutgoingProxyActionObj) proxyObjList[i]).getHttpsProxyAction()[0];
                else if (pObj instanceof SipProxyActionObj)
                    proxyChildName = ((OutgoingProxyActionObj) proxyObjList[i]).getSipProxyAction()[0];
                else if (pObj instanceof FtpProxyActionObj) proxyChildName = ((OutgoingProxyActionObj) proxyObjList[i])
                        .getFtpProxyAction()[0];
            } else if (proxyObjList[i] instanceof HttpsProxyActionObj) {
                // An HTTPS action refers to an HTTP action only through its redirect setting, so
                // only HTTP actions can match here.
                if (pObj instanceof HttpProxyActionObj)
                    proxyChildName = ((HttpsProxyActionObj) proxyObjList[i]).getRedirectProxyAction();
            }
            // The result counts referencing actions found in the database. Policies are not
            // counted here.
            if (proxyChildName != null && !proxyChildName.equals("") && proxyChildName.equals(pObj.getName()))
                tmpList.add(proxyObjList[i].getName());
        }
        return tmpList.size();
    }

    /**
     * Determine the number of policies that use the given proxy action in the database
     * 
     * @param pMang
     *            the configuration database manager object
     * @param pObj
     *            the given proxy action object to be checked
     * @return the number of policies that use the given proxy action
     */
    public static int proxyActionUsedByPolicyCount(IPropertyManager pMang, ProxyActionObj pObj) {
        ArrayList tmpList = new ArrayList();

        // GET ALL SERVICE ICONS
        ServiceIconObj[] iconList = (ServiceIconObj[]) pMang.getPropList("service-icon");

        for (int i = 0; i < iconList.length; i++) {
            // SO THE ALLOW POLICY DOESNT USE ANY PROXY REFERENCE
            // SKIP IT
            String rawStr = iconList[i].getProxy();
            // A policy with no proxy reference is skipped, and so is one whose reference is blank
            // after trimming.
            if (rawStr == null) continue;
            // The name is trimmed before matching, so padding in the policy's proxy field still
            // matches.
            String proxyname = rawStr.trim();
            if (proxyname.equals("")) continue;

            // OK THE ALLOW POLICY USES A PROXY REFERENCE, SO
            // IF ITS THE ONE BEING DELETED, ADD IT TO THE LIST
            if (proxyname.equals(pObj.getName())) tmpList.add(iconList[i].getName());

            // AND IF IT HAS AN OUTGOING PROXY ALLOW PARTNER,
            // AND THAT PARTNER USES THE PROXY BEING DELETED, ADD IT TOO
            ProxyActionObj tmpObj = (ProxyActionObj) pMang.getProp("proxy-action", proxyname);
            if (tmpObj == null) continue;
            // Starts as "" so an action with no matching child slot fails the name test below.
            String proxyChildName = "";
            if (tmpObj instanceof OutgoingProxyActionObj) {
                if (pObj instanceof HttpProxyActionObj)
                    proxyChildName = ((OutgoingProxyActionObj) tmpObj).getHttpProxyAction()[0];
                else if (pObj instanceof HttpsProxyActionObj)
                    proxyChildName = ((OutgoingProxyActionObj) tmpObj).getHttpsProxyAction()[0];
                else if (pObj instanceof SipProxyActionObj)
                    proxyChildName = ((OutgoingProxyActionObj) tmpObj).getSipProxyAction()[0];
                else if (pObj instanceof FtpProxyActionObj) proxyChildName = ((OutgoingProxyActionObj) tmpObj)
                        .getFtpProxyAction()[0];

            } else if (tmpObj instanceof HttpsProxyActionObj) {
                if (pObj instanceof HttpProxyActionObj)
                    proxyChildName = ((HttpsProxyActionObj) tmpObj).getRedirectProxyAction();
            }
            if (proxyChildName != null && !proxyChildName.equals("") && proxyChildName.equals(pObj.getName()))
                tmpList.add(tmpObj.getName());
        }
        return tmpList.size();
    }

    /**
     * Determine if the given HTTP proxy action is used by a https proxy action as a redirect proxy
     * 
     * @param pMang
     *            the configuration manager database object
     * @param pObj
     *            HTTP proxy action to be checked
     * @return the number of https proxy action(s) that use the HTTP proxy action
     */
    public static int httpProxyActionUsedByHttpsProxyActionCount(IPropertyManager pMang, HttpProxyActionObj pObj) {
        int numHttpsProxies = 0; // number of HTTPS proxies that use this HTTP proxy

        // GET ALL SERVICE ICONS
        ServiceIconObj[] iconList = (ServiceIconObj[]) pMang.getPropList("service-icon");

        for (int i = 0; i < iconList.length; i++) {
            // SO THE ALLOW POLICY DOESNT USE ANY PROXY REFERENCE
            // SKIP IT
            String rawStr = iconList[i].getProxy();
            if (rawStr == null) continue;
            String proxyname = rawStr.trim();
            if (proxyname.equals("")) continue;

            // AND IF IT HAS AN HTTPS PROXY PARTNER,
            // AND THAT PARTNER USES THE HTTP PROXY BEING DELETED, ADD IT TOO
            ProxyActionObj tmpObj = (ProxyActionObj) pMang.getProp("proxy-action", proxyname);
            if (tmpObj == null) continue;

            // Only HTTPS actions attached to a policy are seen. An HTTPS action used by two
            // policies counts twice, and one used by none is not counted.
            if (tmpObj instanceof HttpsProxyActionObj) {
                String rhs = ((HttpsProxyActionObj) tmpObj).getRedirectProxyAction();
                if (rhs != null && rhs.equals(pObj.getName())) numHttpsProxies++;
            }
        }
        return numHttpsProxies;
    }

    /**
     * Remove the given proxy action from the database
     * 
     * @param pMang
     *            the configuration database manager object
     * @param pObj
     *            the proxy action to be removed
     */
    public static void removeProxyActionFromDB(IPropertyManager pMang, ProxyActionObj pObj) {
        // The action is deleted first, and then its companion alarm-action entries. Those are
        // stored under the action name plus a suffix, and a missing entry is simply skipped.
        pMang.delProp(pObj);

        // remove all proxy alarm action containers
        String name = pObj.getName();
        AlarmActionObj aaObj;

        aaObj = (AlarmActionObj) pMang.getProp("alarm-action", name + "-px");
        if (aaObj != null) pMang.delProp(aaObj);

        aaObj = (AlarmActionObj) pMang.getProp("alarm-action", name + "-is");
        if (aaObj != null) pMang.delProp(aaObj);

        aaObj = (AlarmActionObj) pMang.getProp("alarm-action", name + "-hi");
        if (aaObj != null) pMang.delProp(aaObj);

        aaObj = (AlarmActionObj) pMang.getProp("alarm-action", name + "-mi");
        if (aaObj != null) pMang.delProp(aaObj);

        aaObj = (AlarmActionObj) pMang.getProp("alarm-action", name + "-li");
        if (aaObj != null) pMang.delProp(aaObj);

        // The "-av" companion exists only for SMTP, FTP and HTTP actions. The "-im", "-pp" and
        // "-as" companions below exist only for outgoing and HTTP actions.
        if (pObj instanceof SmtpProxyActionObj || pObj instanceof FtpProxyActionObj
                || pObj instanceof HttpProxyActionObj) {
            aaObj = (AlarmActionObj) pMang.getProp("alarm-action", name + "-av");
            if (aaObj != null) pMang.delProp(aaObj);
        }
        if (pObj instanceof OutgoingProxyActionObj || pObj instanceof HttpProxyActionObj) {
            aaObj = (AlarmActionObj) pMang.getProp("alarm-action", name + "-im");
            if (aaObj != null) pMang.delProp(aaObj);
        }
        if (pObj instanceof OutgoingProxyActionObj || pObj instanceof HttpProxyActionObj) {
            aaObj = (AlarmActionObj) pMang.getProp("alarm-action", name + "-pp");
            if (aaObj != null) pMang.delProp(aaObj);
        }
        if (pObj instanceof OutgoingProxyActionObj || pObj instanceof HttpProxyActionObj) {
            aaObj = (AlarmActionObj) pMang.getProp("alarm-action", name + "-as");
            if (aaObj != null) pMang.delProp(aaObj);
        }
    }

    /**
     * Generate a new unique proxy action name by combination of the given prefix and a number generated in sequence.
     * 
     * @param pMang
     *            the configuration database manager object
     * @param argList
     *            the list of proxy actions to be checked
     * @param name
     *            the prefix of the new name
     * @return the new proxy name
     */
    public static String genNewProxyName(IPropertyManager pMang, ArrayList argList, String name) {
        ArrayList theList = null;
        if (argList != null) theList = new ArrayList(argList);
        else {
            // Without a list, every proxy action in the database forms the pool. The new ArrayList
            // wraps the array so addAll below can extend it.
            Object[] tmp = pMang.getPropList("proxy-action");
            theList = new ArrayList(Arrays.asList(tmp));
        }
        // Proxy helpers go into the same pool as proxy actions, so a generated action name never
        // matches an existing helper. When argList is given, it is copied first, so the caller's
        // list does not gain the helpers.
        theList.addAll(Arrays.asList(pMang.getPropList("proxy-helper")));
        return NameGenerator.getSizedUniqueName(name, "", 42, theList);
    }

    /**
     * Check if the proxy name is used already either by itself or by proxy helper
     * 
     * @param pMang
     *            the configuration database manager object
     * @param argList
     *            the list of proxy actions to be checked
     * @param name
     *            the new name to be checked
     * @return true if the given name is used as one of existing proxy action name or one of proxy helper; false if neither of them.
     */
    public static boolean isProxyNameUsed(IPropertyManager pMang, ArrayList argList, String name) {
        boolean found = false;
        if (argList == null) {
            if ((ProxyActionObj) pMang.getProp("proxy-action", name) != null) found = true;
        } else {
            // With a list given, only the list is searched for proxy actions and the database is
            // not consulted for them. Helpers, though, are always looked up in the database.
            for (ProxyActionObj proxyObj : (ArrayList<ProxyActionObj>) argList) {
                if (proxyObj.getName().equals(name)) return true;
            }
        }
        ProxyHelperObj helperObj = (ProxyHelperObj) pMang.getProp("proxy-helper", name);
        if (helperObj != null) found = true;

        return found;
    }

    /**
     * Generate a new unique application blocker profile name by combination of the given prefix and a number generated in sequence.
     * 
     * @param pMang
     *            the configuration database manager object
     * @param argList
     *            the list of application blocker profiles to be checked
     * @param name
     *            the prefix of the new name
     * @return the new application blocker profile name
     */
    public static String genNewAppBlockerName(IPropertyManager pMang, ArrayList argList, String name) {
        ArrayList theList = new ArrayList();
        if (argList != null) theList.addAll(argList);
        else {
            Object[] tmp = pMang.getPropList("apps-block-profile");
            // A null profile list from the database leaves the pool empty, rather than failing.
            if (tmp != null) theList.addAll(Arrays.asList(tmp));
        }
        // Helpers and proxy actions are added to the profile pool, so a generated profile name is
        // unique across all three kinds. When argList is given, it is copied, so the caller's
        // list does not receive them.
        theList.addAll(Arrays.asList(pMang.getPropList("proxy-helper")));
        theList.addAll(Arrays.asList(pMang.getPropList("proxy-action")));
        return NameGenerator.getSizedUniqueName(name, "", 42, theList);
    }

    /**
     * Generate a new unique proxy helper name by combination of the given prefix and a number generated in sequence.
     * 
     * @param pMang
     *            the configuration database manager object
     * @param argList
     *            the list of proxy helpers to be checked
     * @param name
     *            the prefix of the new name
     * @return the new proxy helper name
     */
    public static String genNewProxyHelperName(IPropertyManager pMang, ArrayList argList, String name) {
        ArrayList theList = null;
        if (argList != null) theList = argList;
        else theList = new ArrayList(Arrays.asList(pMang.getPropList("proxy-helper")));
        // Proxy actions are added to the helper pool, so a generated helper name never matches an
        // action name. A non-null argList is extended in place.
        theList.addAll(Arrays.asList(pMang.getPropList("proxy-action")));
        return NameGenerator.getSizedUniqueName(name, "", 42, theList);
    }

    /**
     * Check if the application blocker profile name is used already either by itself or by other proxyhelper or proxyaction
     * 
     * @param pMang
     *            the configuration database manager object
     * @param argList
     *            the list of application blocker profiles to be checked
     * @param name
     *            the new name to be checked
     * @return true if the given name is used as one of existing application blocker profile, proxy helper or proxy action names; false if none of them.
     */
    public static boolean isAppBlockerNameUsed(IPropertyManager pMang, ArrayList argList, String name) {
        boolean found = false;
        if (argList == null) {
            // A name counts as used if it matches a profile, from the list or the database, or any
            // helper or proxy action in the database.
            if ((AppBlockerProfileObj) pMang.getProp("apps-block-profile", name) != null) found = true;
        } else {
            for (AppBlockerProfileObj appObj : (ArrayList<AppBlockerProfileObj>) argList) {
                if (appObj.getName().equals(name)) return true;
            }
        }
        ProxyHelperObj helperObj = (ProxyHelperObj) pMang.getProp("proxy-helper", name);
        if (helperObj != null) return true;
        ProxyActionObj paObj = (ProxyActionObj) pMang.getProp("proxy-action", name);
        if (paObj != null) return true;
        return found;
    }

    /**
     * Check if the proxy helper name is used already either by itself or by proxy action.
     * 
     * @param pMang
     *            the configuration database manager object
     * @param argList
     *            the list of proxy helpers to be checked
     * @param name
     *            the new name to be checked
     * @return true if the given name is used as one of existing proxy helper name or one of proxy action; false if neither of them.
     */
    public static boolean isProxyHelperNameUsed(IPropertyManager pMang, ArrayList argList, String name) {
        if (argList == null) {
            // Helpers come from the list when one is given, otherwise from the database. Proxy
            // actions always come from the database.
            if ((ProxyHelperObj) pMang.getProp("proxy-helper", name) != null) return true;
        } else {
            for (ProxyHelperObj helperObj : (ArrayList<ProxyHelperObj>) argList) {
                if (helperObj.getName().equals(name)) return true;
            }
        }
        // Proxy actions are checked in every case, so a helper name never matches an action name.
        ProxyActionObj paObj = (ProxyActionObj) pMang.getProp("proxy-action", name);
        if (paObj != null) return true;
        return false;
    }
}
