/*
 * Groups an ordered list of IRule entries under a category name, together with a default
 * ActionSetting. Rules are added and read under a lock on the list, and getRules returns an array
 * snapshot. equals and sameContent compare the name, the rules in order and the default action.
 * copyContentTo and clone give the target freshly cloned rules and a separate action setting. The
 * alarm methods read or write the alarm object name across alarming rules and the default action.
 */
package com.oblato.vpm.data.proxy;

import java.util.ArrayList;

public class RulesCategoryObj implements Cloneable
{
  protected String ruleCategory = "";

  /**
   * Raw list of IRule. copyContentTo and clone cast each entry to DefaultRule, so they require
   * every entry to be one.
   */
  protected ArrayList rules = new ArrayList();
  protected ActionSetting defActionSetting = new ActionSetting();

  public RulesCategoryObj() {
  }

  public RulesCategoryObj(String ruleCategory) {
    this.ruleCategory = ruleCategory;
  }

  public String toString() {
    return this.ruleCategory;
  }

  public String getRuleCategory() {
    return this.ruleCategory;
  }

  public void setRuleCategory(String ruleCategory) {
    this.ruleCategory = ruleCategory;
  }

  public ArrayList getRulesList() {
    return this.rules;
  }

  public int getRulesListSize() {
    return this.rules.size();
  }

  /**
   * Stores the given list itself and returns it. From then on, the lock in getRules and addRule is
   * taken on this new list.
   */
  public ArrayList setRulesList(ArrayList rulesList) {
    return this.rules = rulesList;
  }

  public void clearRules() {
    this.rules = new ArrayList();
  }

  /**
   * The snapshot is taken under the list's lock, so later additions do not appear in the returned
   * array.
   */
  public IRule[] getRules() {
    synchronized (this.rules) {
      return (IRule[])this.rules.toArray(new IRule[0]);
    }
  }

  public boolean addRule(IRule rule) {
    if (rule == null) {
      return false;
    }
    synchronized (this.rules) {
      return this.rules.add(rule);
    }
  }

  public ActionSetting getDefActionSetting() {
    return this.defActionSetting;
  }

  public void setDefActionSetting(ActionSetting defActionSetting) {
    this.defActionSetting = defActionSetting;
  }

  public boolean equals(Object object) {
    if (!(object instanceof RulesCategoryObj)) {
      return false;
    }
    RulesCategoryObj dstObj = (RulesCategoryObj)object;

    // A null name compares equal to an empty one.
    String srcRuleCategory = this.ruleCategory;
    String dstRuleCategory = dstObj.ruleCategory;
    if (srcRuleCategory == null) srcRuleCategory = "";
    if (dstRuleCategory == null) dstRuleCategory = "";
    if (!srcRuleCategory.equals(dstRuleCategory)) return false;

    if ((this.rules == null) && (dstObj.rules != null)) {
      return false;
    }
    if ((this.rules != null) && (dstObj.rules == null)) {
      return false;
    }
    // Rules must match in count and, index by index, by sameContent. A null rule on this side
    // makes the result false.
    if ((this.rules != null) && (dstObj.rules != null)) {
      if (this.rules.size() != dstObj.rules.size()) {
        return false;
      }
      IRule curSrcRule = null;
      for (int i = 0; i < this.rules.size(); i++) {
        curSrcRule = (IRule)this.rules.get(i);
        if (curSrcRule == null) {
          return false;
        }
        if (!curSrcRule.sameContent((IRule)dstObj.rules.get(i)))
        {
          return false;
        }
      }
    }

    if (!ActionSetting.sameContent(this.defActionSetting, dstObj.defActionSetting))
    {
      return false;
    }

    return true;
  }

  /**
   * Two nulls are equal and a single null is not; otherwise the result comes from equals.
   */
  public static boolean sameContent(RulesCategoryObj srcObj, RulesCategoryObj dstObj) {
    if (((srcObj == null) && (dstObj != null)) || ((srcObj != null) && (dstObj == null)))
      return false;
    if ((srcObj == null) && (dstObj == null)) {
      return true;
    }
    return srcObj.equals(dstObj);
  }

  public void copyContentTo(RulesCategoryObj dstRuleCatObj) {
    if (dstRuleCatObj == null) return;
    dstRuleCatObj.setRuleCategory(getRuleCategory());
    dstRuleCatObj.rules = new ArrayList();
    for (DefaultRule curRule : (ArrayList<DefaultRule>)this.rules) {
      dstRuleCatObj.rules.add((DefaultRule)curRule.clone());
    }
    // Copies into the destination's existing ActionSetting instead of replacing it.
    getDefActionSetting().copyContentTo(dstRuleCatObj.getDefActionSetting());
  }

  public Object clone() {
    RulesCategoryObj retObj = new RulesCategoryObj();
    retObj.setRuleCategory(getRuleCategory());
    retObj.rules = new ArrayList();
    for (DefaultRule curRule : (ArrayList<DefaultRule>)this.rules) {
      retObj.rules.add((DefaultRule)curRule.clone());
    }
    retObj.setDefActionSetting((ActionSetting)getDefActionSetting().clone());
    return retObj;
  }

  // first non-empty alarm name of an alarming rule, else of the default action
  public String getAlarmObjName() {
    // Alarming rules are checked in list order, and those with a blank name are skipped. Example:
    // rules [alarm with "  ", alarm with " x "] return "x". If no rule has a usable name, the
    // default action's trimmed name is used when it is an alarm; otherwise the result is "".
    IRule[] rules = getRules();
    for (int i = 0; i < rules.length; i++) {
      if (rules[i].isAlarm()) {
        String tempAlarmObjName = rules[i].getAlarmActionObjName();
        if ((tempAlarmObjName == null) || 
          (tempAlarmObjName.trim().equals("")))
          continue;
        return tempAlarmObjName.trim();
      }
    }

    ActionSetting defAction = getDefActionSetting();
    if (defAction.isAlarm()) {
      String tempAlarmObjName = defAction.getAlarmActionObjName();

      if ((tempAlarmObjName == null) || (tempAlarmObjName.trim().equals(""))) {
        return "";
      }
      return tempAlarmObjName.trim();
    }
    return "";
  }

  public void setAlarmObjName(String alarmObjName) {
    if (alarmObjName == null) return;
    alarmObjName = alarmObjName.trim();

    // Every alarming rule, and the default action if it is alarming, gets the trimmed name, and
    // all others get "0". A null argument returns before anything is changed.
    IRule[] rules = getRules();
    for (int i = 0; i < rules.length; i++) {
      if (rules[i].isAlarm()) {
        rules[i].setAlarmActionObjName(alarmObjName);
      } else {
        rules[i].setAlarmActionObjName("0");
      }
    }

    ActionSetting defAction = getDefActionSetting();
    if (defAction.isAlarm())
      defAction.setAlarmActionObjName(alarmObjName);
    else
      defAction.setAlarmActionObjName("0");
  }
}
