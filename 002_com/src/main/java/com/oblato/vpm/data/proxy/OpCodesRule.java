/*
 * Adds one OP code number to the base rule; copyContentTo, clone and sameContent each carry or
 * compare it alongside the inherited content.
 */
package com.oblato.vpm.data.proxy;

/**
 * DNS proxy rule on a query OP code (0 to 15).
 */
public class OpCodesRule extends DefaultRule
{
	private int opCodes = 0;

	public OpCodesRule(String name) {
		super(name);
	}

	public void setOpCodes(int val) { this.opCodes = val; }
	public int getOpCodes() { return this.opCodes; }

	public void copyContentTo(OpCodesRule dest) {
		// A null target is ignored rather than causing a failure.
		if (dest == null) return;
		super.copyContentTo(dest);
		dest.setOpCodes(getOpCodes());
	}

	@Override
	public Object clone() {
		OpCodesRule o = new OpCodesRule(getName());
		// The action setting is cloned so the copy's action can change without touching this rule.
		o.setActionSetting((ActionSetting)getActionSetting().clone());
		o.setOpCodes(getOpCodes());
		return o;
	}

	@Override
	public boolean sameContent(IRule o) {
		return super.sameContent(o) && o instanceof OpCodesRule && ((OpCodesRule)o).getOpCodes() == getOpCodes();
	}
}
