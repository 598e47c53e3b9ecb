/*
 * Describes one spam exception rule as an action, a tag value, a sender and a recipient, all kept
 * as strings. The setters turn null into an empty string, and toString, clone, copyContentTo and
 * equals read the fields through the getters. Text comparison in equals is exact and
 * case-sensitive, and the tag value only counts for one action.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;

public class SpamExceptionRule implements Cloneable {
	private String action = "";
	private String tagVal = "";
	private String sender = "";
	private String recipient = "";

	public SpamExceptionRule() {
		super();
	}
	
	/**
	 * Takes the values as given, without the null-to-empty step the setters apply; tagVal keeps
	 * its empty default.
	 */
	public SpamExceptionRule(String action, String sender, String recipient) {
		this.action = action;
		this.sender = sender;
		this.recipient = recipient;
	}

	/**
	 * The recipient part is left out when it is empty: action "A" with sender "S" and no recipient
	 * prints "A, rule (sender: S)".
	 */
	public String toString() {
		if (recipient != null && !recipient.equals(""))
			return action + ", rule (sender: " + sender + ", recipient: " + recipient + ")";
		else
			return action + ", rule (sender: " + sender + ")";
	}

	public void setAction(String action) {
		if (action == null)
			action = "";
		this.action = action;
	}

	public String getAction() {
		return action;
	}
	
	public void setTagVal(String val) {
		if (val == null)
			val = "";
		this.tagVal = val;
	}

	public String getTagVal() {
		return tagVal;
	}
	
	public void setSender(String sender) {
		if (sender == null)
			sender = "";
		this.sender = sender;
	}

	public String getSender() {
		return sender;
	}
	
	public void setRecipient(String recipient) {
		if (recipient == null)
			recipient = "";
		this.recipient = recipient;
	}

	public String getRecipient() {
		return recipient;
	}

	public void copyContentTo(SpamExceptionRule dest) {
		if (dest == null)
			return;
		dest.setAction(getAction());
		dest.setTagVal(getTagVal());
		dest.setSender(getSender());
		dest.setRecipient(getRecipient());
		return;
	}

	/**
	 * tagVal has no constructor parameter, so it is set afterwards; without that step the copy
	 * would carry an empty tag.
	 */
	public Object clone() {
		SpamExceptionRule rule = new SpamExceptionRule(this.getAction(), this.getSender(), this.getRecipient());
		rule.setTagVal(this.getTagVal());
		return rule;
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (!(o instanceof SpamExceptionRule))
			return false;
		SpamExceptionRule rule = (SpamExceptionRule)o;
		if (!this.getAction().equals(rule.getAction()))
			return false;
		// For any other action, two rules that differ only in tag value still count as equal.
		if (this.getAction().equals(ConfigConst.PROXY_RULE_ACTION_REPLACE) && !this.getTagVal().equals(rule.getTagVal())) // Only compare tag value if REPLACE is set
			return false;
		if (!this.getSender().equals(rule.getSender()))
			return false;
		if (!this.getRecipient().equals(rule.getRecipient()))
			return false;
		return true;
	}
}
