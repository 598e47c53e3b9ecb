/*
 * Binds one named filter to XML: a name, an include-matches flag, the AND/OR method joining its
 * rules, and the rule list. The propOrder fixes the element sequence as name, include-matches,
 * method, rules.
 */
package com.oblato.wgreports.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FilterType", propOrder = {
    "name",
    "includeMatches",
    "method",
    "rules"
})
public class FilterType {

    @XmlElement(required = true)
    protected String name;
    // The name attribute maps this field to the hyphenated include-matches tag, since the Java
    // field name differs.
    @XmlElement(name = "include-matches", required = true)
    protected EnableType includeMatches;
    @XmlElement(required = true)
    protected MethodType method;
    @XmlElement(required = true)
    protected FilterRuleListType rules;

    public String getName() {
        return name;
    }

    public void setName(final String value) {
        this.name = value;
    }

    public EnableType getIncludeMatches() {
        return includeMatches;
    }

    public void setIncludeMatches(final EnableType value) {
        this.includeMatches = value;
    }

    public MethodType getMethod() {
        return method;
    }

    public void setMethod(final MethodType value) {
        this.method = value;
    }

    // Returns null if no rules element was read; the list inside is then created on demand by
    // getRule().
    public FilterRuleListType getRules() {
        return rules;
    }

    public void setRules(final FilterRuleListType value) {
        this.rules = value;
    }
}
