/*
 * Maps proxy rule action settings between JDOM policy elements and ActionSetting objects. The
 * parse methods build an ActionSetting from the enabled, log, alarm and flag children plus one
 * action child read by parseActionTxt. The xml methods append the action child through
 * xmlActionTxt, then the log, alarm and flag elements. A v11 flag picks the alarm form in both
 * directions: a boolean alarm-enabled element when true, or an alarm element naming an alarm
 * action object when false. The parse methods return null after logging any Throwable, and the
 * write methods log it and stop.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.ActionSetting;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * 
 * Handle Action Setting
 *
 */
public class ActionSettingXML {

    static Logger logger = Logger.getLogger(ActionSettingXML.class);

    /**
     * Element names used in both directions; ALARM_ENABLED_XML applies only when v11 is true.
     */
    public final static String ALARM_ENABLED_XML      = "alarm-enabled";
    public final static String FLAG_XML               = "flag";
    
    /**
     * Uses the non-v11 alarm form, which reads the alarm element as an alarm action object name.
     */
    public static ActionSetting parseActionSettingSmall(Element policyElem) {
        return parseActionSettingSmall(policyElem, false);        
    }
    
    /**
     * There is no up-front null check here: a null element throws inside the try, the error is
     * logged, and null is returned. Fields absent from the element keep the ActionSetting
     * defaults, except log and alarm, which are always set.
     */
    public static ActionSetting parseActionSettingSmall(Element policyElem, boolean v11) {
        ActionSetting actionSetting = null;
        try {
            actionSetting = new ActionSetting();

            Element enabledElem = policyElem.getChild("enabled");
            if (enabledElem != null) {
                actionSetting.setEnabled(MappingUtils.booleanValue(enabledElem.getTextTrim()));
            }

            // The action is read before log and alarm. An element with no recognised action child
            // only logs a warning, and the setting keeps its default action.
            parseActionTxt(policyElem, actionSetting);

            Element logElem = policyElem.getChild("log");
            if (logElem != null) {
                actionSetting.setLog(MappingUtils.booleanValue(logElem.getTextTrim()));
            } else {
                actionSetting.setLog(false);
            }
            
            if (!v11) {
                // Without an alarm child the name defaults to "0", meaning no alarm. Any other
                // name, such as "3", turns the alarm on and is stored as the alarm action object
                // name.
                String alarm = "0";
                Element alarmElem = policyElem.getChild("alarm");
                if (alarmElem != null) {
                    alarm = alarmElem.getTextTrim();
                }
                actionSetting.setAlarmActionObjName(alarm);
                if (alarm != null && !alarm.equals("0")) {
                    actionSetting.setAlarm(true);
                } else {
                    actionSetting.setAlarm(false);                    
                }
            } else {
                // In v11 form only the boolean alarm-enabled child counts, and no alarm action
                // object name is stored.
                boolean alarm = false;
                Element alarmElem = policyElem.getChild(ALARM_ENABLED_XML);
                if (alarmElem != null) {
                    alarm = MappingUtils.booleanValue(alarmElem.getTextTrim());
                }
                actionSetting.setAlarm(alarm);
            }

            Element flagElem = policyElem.getChild(FLAG_XML);
            if (flagElem != null) {
                // Any exception from converting the flag text discards the whole setting, because
                // the catch below returns null.
                actionSetting.setFlag(MappingUtils.intValue(FLAG_XML, flagElem.getTextTrim()));
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            // Partial results are never returned; after a failure the caller gets null.
            actionSetting = null;
        }

        return actionSetting;
    }
    
    /**
     * Non-v11 alarm form; see the two-argument overload.
     */
    public static ActionSetting parseActionSetting(Element policyElem) {
        return parseActionSetting(policyElem, false);        
    }
    
    /**
     * Returns null at once, without logging, for a null element. Otherwise it reads the same
     * fields in the same order as parseActionSettingSmall and gives the same result for the same
     * element.
     */
    public static ActionSetting parseActionSetting(Element policyElem, boolean v11) {
        ActionSetting actionSetting = null;        

        if (policyElem == null) {
            return actionSetting;
        }
        
        try {
            actionSetting = new ActionSetting();

            Element enabledElem = policyElem.getChild("enabled");
            if (enabledElem != null) {
                actionSetting.setEnabled(MappingUtils.booleanValue(enabledElem.getTextTrim()));
            }

            parseActionTxt(policyElem, actionSetting);

            Element logElem = policyElem.getChild("log");
            boolean log = false;
            if (logElem != null) {
                log = MappingUtils.booleanValue(logElem.getTextTrim());
            }
            actionSetting.setLog(log);
            
            if (!v11) {
                String alarm = "0";
                Element alarmElem = policyElem.getChild("alarm");
                if (alarmElem != null) {
                    alarm = alarmElem.getTextTrim();
                }
                actionSetting.setAlarmActionObjName(alarm);
                if (alarm != null && !alarm.equals("0")) {
                    actionSetting.setAlarm(true);
                } else {
                    actionSetting.setAlarm(false);                    
                }
            } else {
                boolean alarm = false;
                Element alarmElem = policyElem.getChild(ALARM_ENABLED_XML);
                if (alarmElem != null) {
                    alarm = MappingUtils.booleanValue(alarmElem.getTextTrim());
                }
                actionSetting.setAlarm(alarm);
            }
            
            Element flagElem = policyElem.getChild(FLAG_XML);
            if (flagElem != null) {
                actionSetting.setFlag(MappingUtils.intValue(FLAG_XML, flagElem.getTextTrim()));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            actionSetting = null;
        }
        
        return actionSetting;
    }

    /**
     * Checks action children in a fixed order and takes the first one present, so an element
     * holding both allow and deny is read as allow. Only scan, replace and inspect carry a text
     * value into actionVal. Neither argument may be null, and no exception is caught here.
     */
    public static void parseActionTxt(Element actionElem, ActionSetting actionSetting) {
        if (actionElem.getChild("allow") != null) {
            actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);

        } else if (actionElem.getChild("warn") != null) {
            actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_WARN);

        } else if (actionElem.getChild("deny") != null) {
            actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
            
        } else if (actionElem.getChild("drop") != null) {
            actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);

        } else if (actionElem.getChild("block") != null) {
            actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_BLOCK);
            
        } else if (actionElem.getChild("scan") != null) {
            actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);

            Element scanElem = actionElem.getChild("scan");
            actionSetting.setActionVal(scanElem.getTextTrim());
            
        } else if (actionElem.getChild("strip") != null) {
            actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_STRIP);
            
        } else if (actionElem.getChild("cloak") != null) {
            // cloak and lock both map to the lock action, so writing the setting back through
            // xmlActionTxt emits lock for either.
            actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_LOCK);
            
        } else if (actionElem.getChild("lock") != null) {
            actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_LOCK);
            
        } else if (actionElem.getChild("replace") != null) {
            actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_REPLACE);
            
            Element replaceElem = actionElem.getChild("replace");
            actionSetting.setActionVal(replaceElem.getTextTrim());
            
        } else if (actionElem.getChild("quarantine") != null) {
            actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_QUARANTINE);
            
        } else if (actionElem.getChild("inspect") != null) {
            actionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_INSPECT);

            Element inspectElem = actionElem.getChild("inspect");
            actionSetting.setActionVal(inspectElem.getTextTrim());
            
        } else {            
            // Unrecognised content leaves action and actionVal untouched.
            logger.warn("parseActionTxt(), node: " + actionElem + " does not contain a valid action");
        }
    }
    
    public static void xmlActionSetting(Element policyElem, ActionSetting actionSetting) {
        xmlActionSetting(policyElem, actionSetting, false);        
    }
    
    /**
     * Appends to policyElem in this order: the action child, log, then alarm and flag when
     * present. Existing children are not removed, so calling it twice on one element duplicates
     * them. A null actionSetting or any other Throwable is logged, and whatever was already
     * appended stays.
     */
    public static void xmlActionSetting(Element policyElem, ActionSetting actionSetting, boolean v11) {
        try {
            xmlActionTxt(policyElem, actionSetting.getAction(), actionSetting.getActionVal());

            Element logElem = new Element("log");
            // Log is always written, even when false.
            logElem.setText(String.valueOf(actionSetting.isLog()));
            policyElem.addContent(logElem);
            
            if (!v11) {
                String alarm = actionSetting.getAlarmActionObjName();
                // The name is trimmed before comparing, so " 0 " also counts as no alarm, and a
                // null name writes nothing. An omitted alarm element is read back by the parsers
                // as the default "0".
                if (alarm != null && !alarm.trim().equals("0")) {
                    Element alarmElem = new Element("alarm");
                    alarmElem.setText(actionSetting.getAlarmActionObjName());
                    policyElem.addContent(alarmElem);
                }
            } else {
                // Only a true alarm is written; an absent element parses back as false in v11
                // form.
                if (actionSetting.isAlarm()) {
                    Element alarmElem = new Element(ALARM_ENABLED_XML);
                    alarmElem.setText(String.valueOf(actionSetting.isAlarm()));
                    policyElem.addContent(alarmElem);
                }
            }
            
            // Flag is optional: null writes nothing, and parsing then leaves the flag at its
            // default.
            if (actionSetting.getFlag() != null) {
                Element flagElem = new Element(FLAG_XML);
                flagElem.setText(String.valueOf(actionSetting.getFlag().intValue()));
                policyElem.addContent(flagElem);
            }
            
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Non-v11 alarm form; see the three-argument overload.
     */
    public static void xmlActionSettingSmall(Element policyElem, ActionSetting actionSetting) {
        xmlActionSettingSmall(policyElem, actionSetting, false);        
        
    }
    /**
     * Gives the same output as xmlActionSetting except in the alarm name check. The name is
     * compared untrimmed here, and a null name throws; the catch logs it after the action and log
     * elements are already appended.
     */
    public static void xmlActionSettingSmall(Element policyElem, ActionSetting actionSetting, boolean v11) {
        try {
            xmlActionTxt(policyElem, actionSetting.getAction(), actionSetting.getActionVal());

            Element logElem = new Element("log");
            logElem.setText(String.valueOf(actionSetting.isLog()));
            policyElem.addContent(logElem);            
           
            if (!v11) {
                String alarm = actionSetting.getAlarmActionObjName();
                if (!alarm.equals("0")) {
                    Element alarmElem = new Element("alarm");
                    alarmElem.setText(alarm);
                    policyElem.addContent(alarmElem);
                }
            } else {
                if (actionSetting.isAlarm()) {
                    Element alarmElem = new Element(ALARM_ENABLED_XML);
                    alarmElem.setText(String.valueOf(actionSetting.isAlarm()));
                    policyElem.addContent(alarmElem);
                }
            }
            
            if (actionSetting.getFlag() != null) {
                Element flagElem = new Element(FLAG_XML);
                flagElem.setText(String.valueOf(actionSetting.getFlag().intValue()));
                policyElem.addContent(flagElem);
            }
            
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Appends exactly one action element for a known action and nothing for a null or unknown one.
     * Only scan, replace and inspect get text: replace and inspect keep actionVal untrimmed, while
     * scan trims it.
     */
    public static void xmlActionTxt(Element policyElem, String action, String actionVal) {
        if (action == null) {
            return;
        }
        
        if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
            Element allowElem = new Element("allow");
            policyElem.addContent(allowElem);

        } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_WARN)) {
            Element warnElem = new Element("warn");
            policyElem.addContent(warnElem);
            
        } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DENY)) {
            Element denyElem = new Element("deny");
            policyElem.addContent(denyElem);
            
        } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
            Element dropElem = new Element("drop");
            policyElem.addContent(dropElem);
            
        } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
            Element blockElem = new Element("block");
            policyElem.addContent(blockElem);
            
        } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
            Element scanElem = new Element("scan");
            // an empty value or Clam-AV leaves the scan element without text
            if (actionVal != null && !actionVal.trim().equals("")
                  && !actionVal.trim().equalsIgnoreCase("Clam-AV")) {
              scanElem.setText(actionVal.trim());
            }
            
            policyElem.addContent(scanElem);
            
        } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_STRIP)) {
            Element stripElem = new Element("strip");
            policyElem.addContent(stripElem);
            
        } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_LOCK)) {
            Element lockElem = new Element("lock");
            policyElem.addContent(lockElem);
            
        } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
            Element replaceElem = new Element("replace");
            if (actionVal != null) {
                replaceElem.setText(actionVal);
            }
            policyElem.addContent(replaceElem);
            
        } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
            Element quarantineElem = new Element("quarantine");
            policyElem.addContent(quarantineElem);
            
        } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_INSPECT)) {
            Element inspectElem = new Element("inspect");
            if (actionVal != null) {
                inspectElem.setText(actionVal);
            }
            policyElem.addContent(inspectElem);
            
        } else {
            // Unknown actions only log a warning, so the policy element is left without an action
            // child.
            logger.warn("xmlActionTxt(), action: " + action + " is not valid.");
        }        
    }
}
