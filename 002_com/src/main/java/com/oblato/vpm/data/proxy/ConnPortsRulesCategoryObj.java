/*
 * A rule category for port rules whose clone deep-copies the inherited rule list and the default
 * action setting.
 */
package com.oblato.vpm.data.proxy;

import java.util.ArrayList;
import java.util.Iterator;

public class ConnPortsRulesCategoryObj extends RulesCategoryObj 
{

	public ConnPortsRulesCategoryObj() {
		super();
	}
	
	public ConnPortsRulesCategoryObj(String name) {
		super(name);
	}
	
	@Override
	public Object clone() {
		ConnPortsRulesCategoryObj category = new ConnPortsRulesCategoryObj();

		category.setRuleCategory( this.getRuleCategory() );
		
		// A fresh list of cloned rules, so adding, removing or editing rules in the copy leaves
		// this category untouched. Each element must be a DefaultRule, or the cast throws
		// ClassCastException.
		category.rules = new ArrayList();
		Iterator rulesItr = this.rules.iterator();
		while (rulesItr.hasNext())		{
			DefaultRule rule = (DefaultRule)rulesItr.next();
			category.rules.add((DefaultRule)rule.clone());			
		}
		// Requires a non-null default action setting.
		category.setDefActionSetting((ActionSetting)this.getDefActionSetting().clone());
		
		return category;
	}	
	
	
}
