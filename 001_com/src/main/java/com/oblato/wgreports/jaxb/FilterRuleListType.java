/*
 * Holds the ordered rule elements of a filter, which JAXB fills directly through the field.
 */
package com.oblato.wgreports.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FilterRuleListType", propOrder = {"rule"})
public class FilterRuleListType {

    @XmlElement(required = true)
    protected List<FilterRuleType> rule;

    // Creates the list on first use, so callers never get null; with no setter, rules are added by
    // changing the returned list.
    public List<FilterRuleType> getRule() {
        if (this.rule == null) {
            this.rule = new ArrayList<FilterRuleType>();
        }
        return this.rule;
    }
}
