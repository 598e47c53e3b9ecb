/*
 * Holds one quota rule under the "quota-rule" tag: an enabled flag, the list of source user or
 * group names it applies to, and a quota string, on top of the name, description and predefined
 * flag passed to DefaultProperty. A rule can be copied into an existing object or cloned. A static
 * helper reports, as one comma-separated string of names, the rules whose user list is empty.
 */
package com.oblato.vpm.data.quota;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.DefaultProperty;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class QuotaRuleObj extends DefaultProperty implements Cloneable {
	// class data
	static Logger logger = Logger.getLogger(QuotaRuleObj.class);
	public static final String TAG = "quota-rule";

	// Class fields (member data)
   	private boolean enable = true;
   	private ArrayList<String> srcUsers = new ArrayList<String>();
   	private String quota = "";

   	// constructor
   	public QuotaRuleObj(String name, String descr, boolean predefined) {
   		super(TAG, name, descr, predefined);
    }

	public QuotaRuleObj(String name) {
		this(name, "", false);
	}

    // get and set
    public boolean getEnable() {
    	return this.enable;
    }

    public void setEnable(boolean enabled) {
    	this.enable = enabled;
    }

    public ArrayList<String> getSrcUsers() {
    	return this.srcUsers;
    }

    public void setSrcUsers(ArrayList<String> srcUsers) {
    	this.srcUsers = srcUsers;
    }

    public String getQuota() {
    	return this.quota;
    }

    public void setQuota(String quota) {
    	this.quota = quota;
    }

    // copy content
    public void copyContentTo(QuotaRuleObj toObj) {
    	toObj.setName(getName());
		toObj.setDescr(getDescr());
		toObj.setPredefined(isPredefined());
		toObj.setProperty(super.getProperty());
		toObj.setEnable(getEnable());
		// The target receives this rule's own list object rather than a copy, so later edits to
		// either rule's user list show up in both.
		toObj.setSrcUsers(getSrcUsers());
		toObj.setQuota(getQuota());
    }

    // clone
    public Object clone() {
    	QuotaRuleObj obj = new QuotaRuleObj(getName(), getDescr(), isPredefined());
		obj.setProperty(super.getProperty());	// clone Property
		obj.setEnable(getEnable());
		ArrayList<String> list = getSrcUsers();
		// Unlike copyContentTo, each name is added to the new object's own fresh list, so the
		// clone's user list is independent of this one.
		for (String user : list) obj.getSrcUsers().add(user);
		obj.setQuota(getQuota());

		return obj;
    }

	/**
	 * Reads every "quota-rule" property from the manager and hands the array, as a list, to the
	 * list version below.
	 */
	public static String quotaRulesWithNoUsr(IPropertyManager manager) {
		QuotaRuleObj propList [] = (QuotaRuleObj []) manager.getPropList(TAG);
		return quotaRulesWithNoUsr(new ArrayList<QuotaRuleObj>(Arrays.asList(propList)));
	}

	// return quota rules with no users assigned
	public static String quotaRulesWithNoUsr(ArrayList<QuotaRuleObj> allRules) {
		// build rules w/ no users list
		ArrayList<String> list = new ArrayList<String>();
		for (QuotaRuleObj rule : allRules) {
			// see if the rule has any users/groups
			ArrayList users = rule.getSrcUsers();
			if (users.size() == 0) list.add(rule.getName());
		}

		// build return string
		StringBuffer buf = new StringBuffer();
		// Joins names in rule order and puts ", " only before the second and later ones; e.g.
		// rules A (no users), B (two users), C (no users) give "A, C", and a list with no empty
		// rules gives "".
		for (String name : list) {
			if (buf.length() == 0) buf.append(name);
			else buf.append(", " + name);
		}

		return buf.toString();
	}
}
