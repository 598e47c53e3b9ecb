/*
 * Rule category that also carries a match length, starting at 0. copyContentTo copies the base
 * content plus the length into an existing object. clone builds a new object with cloned rules, a
 * cloned default action setting and the same length.
 */
package com.oblato.vpm.data.proxy;

import java.util.ArrayList;
import java.util.Iterator;

public class HttpRulesCategoryObj extends RulesCategoryObj {
	private int matchLen = 0;


	// Constructor
	public HttpRulesCategoryObj(String category) {
		super(category);
	}

	public int getMatchLen() {
		return matchLen;
	}

	public void setMatchLen(int matchLen) {
		this.matchLen = matchLen;
	}

	public void copyContentTo(HttpRulesCategoryObj cloneObj) {
		if (cloneObj == null)
			return;
		super.copyContentTo(cloneObj);
		cloneObj.setMatchLen(this.getMatchLen());
	}


	/**
	 * clearRules empties whatever the constructor added. Each rule is then cloned so the copy
	 * shares no DefaultRule with this object.
	 */
	public Object clone() {
		HttpRulesCategoryObj cloneObj = new HttpRulesCategoryObj(this.getRuleCategory());
		cloneObj.clearRules();
		ArrayList rules = super.getRulesList();

		for (Iterator it = rules.iterator(); it.hasNext();) {
			DefaultRule rule = (DefaultRule) it.next();
			cloneObj.addRule((DefaultRule) rule.clone());
		}
		cloneObj.setDefActionSetting((ActionSetting) this.getDefActionSetting().clone());
		cloneObj.setMatchLen(getMatchLen());

		return cloneObj;
	}

}
