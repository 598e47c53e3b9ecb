/*
 * Pairs a rule value's user-facing label with the value used in the database query; it has a
 * constructor and getters but no setters.
 */
package com.oblato.logviewer.ui.search;

/**
 ***********************************************************************
 * @Project: LogViewer
 * @Class: PossibleRuleValue
 ***********************************************************************
 */
public class PossibleRuleValue {
  private String strValue = null;  // user display value
  private Object realValue = null; // database value

  public PossibleRuleValue (String sValue, Object rValue) {
    strValue = sValue;
    realValue = rValue;
  }

  public String getStrValue () { return strValue; }
  public Object getRealValue () { return realValue; }

}
