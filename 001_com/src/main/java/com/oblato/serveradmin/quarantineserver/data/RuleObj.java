/*
 * Holds one rule's id, name, description, enabled flag, filter list and a change marker.
 * RulesTableModel reads isEnabled and getExpandedRuleName, and it calls setEnabled when the
 * checkbox cell is edited. The change marker moves only through setStateChanged.
 */
package com.oblato.serveradmin.quarantineserver.data;

import java.util.ArrayList;

public class RuleObj
{
  private String ruleID;
  private String ruleName;
  private String shortName; 
  private String ruleDescription;
  /**
   * Null until setFilterList. After that it is the same list object the caller passed, not a copy.
   */
  private ArrayList filterList;
  private boolean stateChanged;
  private boolean enable;

  public RuleObj(String ruleID, String ruleName, boolean enable) {
    this.ruleID = ruleID;
    this.ruleName = ruleName;
    this.enable = enable;
    // Starts equal to enable, so a rule created enabled reports a change at once and a disabled
    // one does not.
    this.stateChanged = enable;
  }

  public boolean hasStateChanged() {
    return this.stateChanged;
  }
  public void setStateChanged(boolean stateChanged) {
    this.stateChanged = stateChanged;
  }
  public String getRuleID() {
    return ruleID;
  }

  /**
   * The rules table's name column shows this value, not ruleName, so it needs to be set before the
   * rule is displayed.
   */
  private String expandedName;
  public void setExpandedRuleName(String rn) {
	  expandedName = rn;
  }
  
  public String getExpandedRuleName() {
	  return expandedName;
  }
  public String getRuleName() {
    return ruleName;
  }
  public String getRuleDescription() {
    return ruleDescription;
  }
  public void setRuleDescription(String ruleDescription) {
    this.ruleDescription = ruleDescription;
  }
  public void setFilterList(ArrayList filterList) {
    this.filterList = filterList;
  }
  public ArrayList getFilterList() {
    return filterList;
  }
  public boolean isEnabled() {
    return enable;
  }
  /**
   * Leaves stateChanged untouched; callers that track changes must call setStateChanged
   * themselves.
   */
  public void setEnabled(boolean enable) {
    this.enable = enable;
  }

  public void setShortName(String s) {
	  this.shortName = s;
  }
  
  public String getShortName() {
	  return this.shortName;
  }
}
