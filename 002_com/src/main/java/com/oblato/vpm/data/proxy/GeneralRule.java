/*
 * Named proxy rule that adds a match type and a match value to what DefaultRule holds; the type
 * starts as the pattern constant and the value as empty. copyContentTo and clone carry both into
 * another rule, and equals compares name, match type and match value only.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.vpm.config.ConfigConst;

public class GeneralRule extends DefaultRule
{
    private String matchType = ConfigConst.PROXY_RULE_MATCH_PATTERN;
    private String matchVal = "";
    public GeneralRule(String name)
    {
        super (name);
    }
    public void setMatchType(String matchType)
    {
        this.matchType = matchType;
    }
    public String getMatchType()
    {
        return matchType;
    }
    public void setMatchVal(String val)
    {
        this.matchVal = val;
    }
    public String getMatchVal()
    {
        return matchVal;
    }
    public void copyContentTo(GeneralRule rule)
    {
        if (rule == null)
            return;
        super.copyContentTo(rule);
        rule.setMatchType(getMatchType());
        rule.setMatchVal(getMatchVal());
    }
    public Object clone()
    {
        // Unlike copyContentTo, this builds the rule field by field and clones the action setting,
        // so the copy does not share it with the source.
        GeneralRule rule = new GeneralRule(this.getName());
        rule.setEnabled(isEnabled());
        ActionSetting setting = (ActionSetting)super.getActionSetting().clone();
        rule.setActionSetting(setting);
        rule.setMatchType(getMatchType());
        rule.setMatchVal(getMatchVal());
        return rule;
    }
    public boolean equals(Object rule)
    {
        if (rule == this)
            return true;
        if (!(rule instanceof GeneralRule))
            return false;
        GeneralRule r = (GeneralRule)rule;
        // Enabled state and action setting are not compared, so two rules that differ only there
        // are equal.
        return this.getName().equals(r.getName()) &&
                this.matchType.equals(r.getMatchType()) &&
                this.matchVal.equals(r.getMatchVal());
    }
}
