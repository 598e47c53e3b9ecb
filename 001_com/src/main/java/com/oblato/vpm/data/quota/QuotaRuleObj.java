/*
 * Holds one named quota rule, registered under the quota-rule tag, that links a list of source
 * users to a quota name and can be switched off. quotaRulesWithNoUsr scans rules for ones with no
 * users and reports their names.
 */
package com.oblato.vpm.data.quota;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.DefaultProperty;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class QuotaRuleObj extends DefaultProperty implements Cloneable {
	static Logger logger = Logger.getLogger(QuotaRuleObj.class);
	
	public static final String TAG = "quota-rule";
	
	private boolean enable = true;
	
	private ArrayList<String> srcUsers = new ArrayList<String>();
	private String quota = "";
	
	public QuotaRuleObj(String name, String descr, boolean predefined) {
		super(TAG, name, descr, predefined);
	}
	public QuotaRuleObj(String name) {
		this(name, "", false);
	}
	public boolean getEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public ArrayList<String> getSrcUsers() {
		return srcUsers;
	}
	public void setSrcUsers(ArrayList<String> srcUsers) {
		this.srcUsers = srcUsers;
	}
	public String getQuota() {
		return quota;
	}
	public void setQuota(String quota) {
		this.quota = quota;
	}
	
	public void copyContentTo(QuotaRuleObj qro) {
		qro.setName(getName());
		qro.setDescr(getDescr());
		qro.setPredefined(isPredefined());
		
		qro.setProperty(super.getProperty());
		
		qro.setEnable(getEnable());
		// This hands over the same srcUsers list, so the target shares it, unlike clone, which
		// adds each user to the new object's own list.
		qro.setSrcUsers(getSrcUsers());
		qro.setQuota(getQuota());
	}
	
	public Object clone() {
		QuotaRuleObj qro = new QuotaRuleObj(getName(), getDescr(), isPredefined());
		
		qro.setProperty(super.getProperty());
		
		qro.setEnable(getEnable());
		
		for(String et: getSrcUsers()) {
			qro.getSrcUsers().add(et);
		}
		qro.setQuota(getQuota());
		
		return qro;
	}
	
	public static String quotaRulesWithNoUsr(IPropertyManager manager) {
		// Fetches every rule stored under the quota-rule tag, and the cast relies on the manager
		// returning a QuotaRuleObj array for that tag.
		QuotaRuleObj[] quotaRules = (QuotaRuleObj[]) manager.getPropList(QuotaRuleObj.TAG);
		return quotaRulesWithNoUsr(new ArrayList<QuotaRuleObj>(Arrays.asList(quotaRules)));
	}
	public static String quotaRulesWithNoUsr(ArrayList<QuotaRuleObj> quotaRules) {
		ArrayList<String> problemQuotaRules = new ArrayList<String>();
		for(QuotaRuleObj qro: quotaRules) {
			if(qro.getSrcUsers().size() == 0)
				problemQuotaRules.add(qro.getName());
		}
		StringBuffer quotaRulesSb = new StringBuffer();
		for(String qrn: problemQuotaRules) {
			// This builds a comma-separated list. For rules named a and b that have no users the
			// result is "a, b", and when every rule has users it is an empty string.
			if(quotaRulesSb.length() == 0)
				quotaRulesSb.append(qrn);
			else
				quotaRulesSb.append(", " + qrn);
		}
		
		return quotaRulesSb.toString();
	}
}
