/*
 * A rules category whose clone keeps the subclass type: it creates an empty instance and lets the
 * base copyContentTo fill it with the content.
 */
package com.oblato.vpm.data.proxy;

/**
 * A category of rules that match a value against a pattern (GeneralRule).
 */
public class GeneralRulesCategoryObj extends RulesCategoryObj
{
	public GeneralRulesCategoryObj() {
		super();
	}

	public GeneralRulesCategoryObj(String name) {
		super(name);
	}

	/**
	 * The copy has clones of the rules and its own default action setting.
	 */
	@Override
	public Object clone() {
		GeneralRulesCategoryObj category = new GeneralRulesCategoryObj();
		copyContentTo(category);
		return category;
	}
}
