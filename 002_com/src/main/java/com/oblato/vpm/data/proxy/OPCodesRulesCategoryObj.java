/*
 * Category for OP code rules; clone returns this same subclass, created empty and then filled by
 * the base copyContentTo.
 */
package com.oblato.vpm.data.proxy;

/**
 * The DNS proxy rules on query OP codes (OpCodesRule).
 */
public class OPCodesRulesCategoryObj extends RulesCategoryObj
{
	public OPCodesRulesCategoryObj() {
		super();
	}

	public OPCodesRulesCategoryObj(String name) {
		super(name);
	}

	/**
	 * The copy has clones of the rules and its own default action setting.
	 */
	@Override
	public Object clone() {
		OPCodesRulesCategoryObj category = new OPCodesRulesCategoryObj();
		copyContentTo(category);
		return category;
	}
}
