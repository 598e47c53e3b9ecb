/*
 * Holds a spam exception rule as four strings: action, tag value, sender and recipient. Each
 * setter stores the empty string in place of null. The no-argument constructor and the field
 * initializers also start every field at the empty string, so rules built that way compare without
 * null checks. copyContentTo and clone copy all four fields. equals compares the tag value only
 * for the replace action.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;

public class SpamExceptionRule implements Cloneable
{
    private String action    = "";
    private String tagVal    = "";
    private String sender    = "";
    private String recipient = "";

    public SpamExceptionRule()
    {
    }

    public SpamExceptionRule(String action, String sender, String recipient)
    {
        this.action    = action;
        this.sender    = sender;
        this.recipient = recipient;
    }

    public String toString()
    {
        // A null or empty recipient drops the recipient part, so action "a" with sender "s" prints
        // "a, rule (sender: s)".
        if ((recipient == null) || recipient.equals("")) {
            return action + ", rule (sender: " + sender + ")";
        } else {
            return action + ", rule (sender: "
                          + sender + ", recipient: " + recipient + ")";
        }
    }

    public void setAction(String action)
    {
        if (action == null) { action = ""; }
        this.action = action;
    }

    public String getAction()
    {
        return this.action;
    }

    public void setTagVal(String tagVal)
    {
        if (tagVal == null) { tagVal = ""; }
        this.tagVal = tagVal;
    }

    public String getTagVal()
    {
        return this.tagVal;
    }

    public void setSender(String sender)
    {
        if (sender == null) { sender = ""; }
        this.sender = sender;
    }

    public String getSender()
    {
        return this.sender;
    }

    public void setRecipient(String recipient)
    {
        if (recipient == null) { recipient = ""; }
        this.recipient = recipient;
    }

    public String getRecipient()
    {
        return this.recipient;
    }

    public void copyContentTo(SpamExceptionRule obj)
    {
        // A null target is ignored silently, with no copy and no error.
        if (obj == null) { return; }
        obj.setAction(this.getAction());
        obj.setTagVal(this.getTagVal());
        obj.setSender(this.getSender());
        obj.setRecipient(this.getRecipient());
    }

    public Object clone()
    {
        // The three-argument constructor takes no tag value, so the tag value is copied separately
        // below; without that step the clone's tag value would stay empty.
        SpamExceptionRule obj = new SpamExceptionRule(this.getAction(), 
                                                      this.getSender(), 
                                                      this.getRecipient()); 
        obj.setTagVal(this.getTagVal());
        return obj;
    }

    public boolean equals(Object obj)
    {
        if (obj == null) { return false; }
        if (!(obj instanceof SpamExceptionRule)) { return false; }
        SpamExceptionRule rule = (SpamExceptionRule) obj;

        // Action is compared first, so a later replace check only runs when both rules share the
        // same action.
        if (!this.getAction().equals(rule.getAction())) {
            return false;
        }

        // Replace
        if (this.getAction().equals(ConfigConst.PROXY_RULE_ACTION_REPLACE) &&
            !this.getTagVal().equals(rule.getTagVal())) {
            return false;
        }

        if (!this.getSender().equals(rule.getSender())) {
            return false;
        }

        if (!this.getRecipient().equals(rule.getRecipient())) {
            return false;
        }

        return true;
    }
}
