/*
 * Describes one rule in a list: identifier, name, enabled flag, optional description, filter list
 * and two display names. The enabled flag and stateChanged are separate fields, so setting one
 * never updates the other.
 */
package com.oblato.adminui.data;

import java.util.ArrayList;

public class RuleObj {

  private String ruleID;
  private boolean enable;
  private String ruleName;
  private String ruleDescription;
  /**
   * Raw list, so the element type is not checked; setFilterList stores the caller's list itself,
   * so later edits to that list show through here.
   */
  private ArrayList filterList;
  private String shortName;
  private String expandedName;
  /* variable to deal with the state change of a rule in the list */
  private boolean stateChanged;
  

  /**
   * stateChanged starts equal to the initial enabled value, so a rule built enabled already
   * reports a change and one built disabled does not, until setStateChanged is called.
   */
  public RuleObj(String ruleid, String name, boolean enabled) {
    this.ruleID = ruleid;
    this.ruleName = name;
    this.enable = enabled;
    this.stateChanged = enabled;
  }
 
  public boolean hasStateChanged() {
    return stateChanged;
  }
  
  public void setStateChanged(boolean stateChanged) {
    this.stateChanged = stateChanged;
  }
  
  public String getRuleID() {
    return this.ruleID;
  }
 
  public void setExpandedRuleName(String expandedName) {
    this.expandedName = expandedName;
  }
  
  public String getExpandedRuleName() {
    return this.expandedName;
  }
  
  public String getRuleName() {
    return this.ruleName;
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
    return this.filterList;
  }

  public boolean isEnabled() {
    return this.enable;
  }
  
  public void setEnabled(boolean enabled) {
    this.enable = enabled;
  }
  
  public void setShortName(String shortName) {
    this.shortName = shortName;
  }
  
  public String getShortName() {
    return this.shortName;
  }
}
