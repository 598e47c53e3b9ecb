/*
 * Category for query type rules; clone returns this same subclass, created empty and then filled
 * by the base copyContentTo.
 */
package com.oblato.vpm.data.proxy;

/**
 * The DNS proxy rules on query types (QueryTypeRule).
 */
public class QueryTypeRulesCategoryObj extends RulesCategoryObj
{
	public QueryTypeRulesCategoryObj() {
		super();
	}

	public QueryTypeRulesCategoryObj(String name) {
		super(name);
	}

	/**
	 * The copy has clones of the rules and its own default action setting.
	 */
	@Override
	public Object clone() {
		QueryTypeRulesCategoryObj category = new QueryTypeRulesCategoryObj();
		copyContentTo(category);
		return category;
	}
}
