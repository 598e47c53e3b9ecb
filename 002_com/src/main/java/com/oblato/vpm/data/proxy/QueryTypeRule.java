/*
 * Adds one query type value to the base rule; copyContentTo, clone and sameContent each carry or
 * compare it alongside the inherited content.
 */
package com.oblato.vpm.data.proxy;

/**
 * DNS proxy rule on a query type value (1 to 65535).
 */
public class QueryTypeRule extends DefaultRule
{
	/**
	 * Starts at 1, the low end of the range; the setter does not check the range.
	 */
	private int queryTypeValue = 1;

	public QueryTypeRule(String name) {
		super(name);
	}

	public void setQueryTypeValue(int val) { this.queryTypeValue = val; }
	public int getQueryTypeValue() { return this.queryTypeValue; }

	public void copyContentTo(QueryTypeRule dest) {
		// A null target is ignored rather than causing a failure.
		if (dest == null) return;
		super.copyContentTo(dest);
		dest.setQueryTypeValue(getQueryTypeValue());
	}

	@Override
	public Object clone() {
		QueryTypeRule o = new QueryTypeRule(getName());
		o.setActionSetting((ActionSetting)getActionSetting().clone());
		o.setQueryTypeValue(getQueryTypeValue());
		return o;
	}

	@Override
	public boolean sameContent(IRule o) {
		// Both rules must be QueryTypeRule and must share the base content as well as the value.
		return super.sameContent(o) && o instanceof QueryTypeRule && ((QueryTypeRule)o).getQueryTypeValue() == getQueryTypeValue();
	}
}
