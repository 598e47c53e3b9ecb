/*
 * Holds a named signature category with an enabled flag and an ordered list of alert action rules.
 * Rules go in through addRule and are found or removed by a case-insensitive name search, which
 * addDefaultRules also uses so it fills in only the standard rules that are missing. clone
 * deep-copies each rule, while copyContentTo hands the target this same list object, so later rule
 * edits show through both objects. addRule and removeRule lock on the list itself.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.DefaultProperty;

import java.util.ArrayList;
import java.util.Iterator;

public class SignatureCategoryObj extends DefaultProperty implements Cloneable {

	//===============================CONSTANT VARIABLES===============================
	public static final String TAG = "signature-category";
	
	//===============================LOCAL VARIABLES===============================
	private boolean enabled = true;
	private ArrayList alertActionRules = new ArrayList();

	//=============================================================================
	// constructs new object
	
	public SignatureCategoryObj(String name, boolean predefined) {
		// The fixed TAG is passed as the property tag, so every category shares it and only the
		// name tells them apart.
		super(SignatureCategoryObj.TAG, name, predefined);
	}

	public SignatureCategoryObj(String name) {
		// A category built from just a name is never marked predefined.
		this(name, false);
	}

	//=============================================================================
	// get and set method
	public void setEnabled(boolean flag){
		enabled = flag;
	}

	public boolean isEnabled(){
		return enabled;
	}

	public ArrayList getAlertActionRules(){
		return alertActionRules;
	}

	/**
	 * Replaces the list object outright, so a list passed here is then shared with the caller and
	 * with any copyContentTo target.
	 */
	public void setAlertActionRules(ArrayList list){
		alertActionRules = list;
	}

	//=============================================================================
	public boolean addRule(AlertActionRule alertActionRuleObj) {
	
		// A null rule is refused with false and leaves the list untouched; rules with a name
		// already in the list are still appended.
		if( alertActionRuleObj == null ) {
			return false;
		}

		synchronized(alertActionRules) {
			return alertActionRules.add(alertActionRuleObj);
		}

	} // end of addRule

	//=============================================================================
	// @param ruleName name of the rule to remove
	public void removeRule(String ruleName) {

		// The search and the removal happen under one lock, so the matched rule cannot be removed
		// by another caller in between. Only the first rule whose name matches is removed.
		synchronized( alertActionRules ) {
			AlertActionRule alertActionRule = searchAlertActionRule(ruleName);
			if( alertActionRule!= null ) {
				alertActionRules.remove(alertActionRule);
			}
		}

	} // end of remveRule

	// ============================================================//
	/**
	 * Copies the contents of this object to the passed in object.
	 * The rule list is shared, not copied.
	 */
	public void copyContentTo(SignatureCategoryObj targetObj) {
		targetObj.setName(this.getName());
		targetObj.setDescr(this.getDescr());
		targetObj.setPredefined(this.isPredefined());
		targetObj.setProperty(super.getProperty());

		targetObj.setEnabled(this.isEnabled());
		targetObj.setAlertActionRules(this.alertActionRules);
	} // end of copyContentTo

	// ============================================================//
	/**
	 * Implement the Cloneable interface.
	 */
	@Override
	public Object clone() {
		// The constructor gives the clone its own empty list, which the loop below fills with rule
		// clones in the same order.
		SignatureCategoryObj clonedObj = new SignatureCategoryObj(this.getName(), this.isPredefined());
		clonedObj.setDescr(this.getDescr());
		clonedObj.setProperty(super.getProperty());

		clonedObj.setEnabled(this.isEnabled());
		//set alertActionRules
		for(int i = 0; i< alertActionRules.size(); i++) {
			AlertActionRule originalAlertActionRuleObj = (AlertActionRule)alertActionRules.get(i);
			AlertActionRule clonedAlertActionRuleObj = (AlertActionRule)originalAlertActionRuleObj.clone();
			clonedObj.addRule(clonedAlertActionRuleObj);
		} // end of for

		return clonedObj;
	} // end of clone

	//=============================================================================
	// @param name - rule name, matched ignoring case
	// @return matched rule obj
	public AlertActionRule searchAlertActionRule(String name)
	{
		// A null list or a null name both give null rather than an error.
		if( alertActionRules == null || name == null )
			return null;

		AlertActionRule alertActionRuleObj = null;
		Iterator it = alertActionRules.iterator();
		String n;
		while(it.hasNext()) {
			AlertActionRule ruleObj = (AlertActionRule)it.next();
			if( ruleObj == null ) {
				continue;
			}
			n = ruleObj.getName();
			// A rule with no name is treated as an empty name, so it can only match an empty
			// search string.
			if( n == null ) {
				n = "";
			}
			// Only the stored name is trimmed: a rule named " High " matches "high", but a search
			// for " high" does not match it.
			n = n.trim();
			if( n.equalsIgnoreCase(name) == true ) {
				alertActionRuleObj = ruleObj;
				break;
			}
		}
		return alertActionRuleObj;

	} // end of searchAlertActionRule

	//=============================================================================
	public void addDefaultRules()
	{
		String name = "high";
		// Each default is added only when no rule of that name exists in any letter case, so a
		// second call adds nothing and an existing "HIGH" rule keeps its own settings.
		if( searchAlertActionRule(name) == null ) {
			AlertActionRule alertActionRuleObj = new AlertActionRule( name, ConfigConst.PROXY_RULE_ACTION_DROP, 1, true, false );
			addRule(alertActionRuleObj);
		}

		name = "medium";
		if( searchAlertActionRule(name) == null ) {
			AlertActionRule alertActionRuleObj = new AlertActionRule( name, ConfigConst.PROXY_RULE_ACTION_DENY, 2, true, false );
			addRule(alertActionRuleObj);
		}

		name = "low";
		if( searchAlertActionRule(name) == null ) {
			AlertActionRule alertActionRuleObj = new AlertActionRule( name, ConfigConst.PROXY_RULE_ACTION_ALLOW, 4, true, false );
			addRule(alertActionRuleObj);
		}

		name = "fallthrough";
		if( searchAlertActionRule(name) == null ) {
			AlertActionRule alertActionRuleObj = new AlertActionRule( name, ConfigConst.PROXY_RULE_ACTION_DROP, 1, true, false );
			addRule(alertActionRuleObj);
		}

	} // end of addDefaultRules

}
