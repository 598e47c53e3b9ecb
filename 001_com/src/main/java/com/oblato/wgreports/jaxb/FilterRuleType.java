/*
 * Describes one filter rule: the data field it tests, whether it is enabled, how its patterns
 * combine (AND or OR) and the patterns themselves. JAXB binds the fields directly, and the empty
 * propOrder lets the four child elements appear in any order.
 */
package com.oblato.wgreports.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FilterRuleType", propOrder = {
})
public class FilterRuleType {

    // Wraps the pattern-list element, whose repeated value children become a list of strings in
    // document order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class PatternList {

        @XmlElement(required = true)
        protected List<String> value;

        // Created on first use like the rule list, so it is never null and is edited in place.
        public List<String> getValue() {
            if (value == null) {
                value = new ArrayList<String>();
            }
            return this.value;
        }

    }

    @XmlElement(required = true)
    protected DataFieldType type;
    @XmlElement(required = true)
    protected EnableType enabled;
    @XmlElement(required = true)
    protected MethodType method;
    @XmlElement(name = "pattern-list", required = true)
    protected PatternList patternList;

    public DataFieldType getType() {
        return type;
    }

    public void setType(final DataFieldType value) {
        this.type = value;
    }

    public EnableType getEnabled() {
        return enabled;
    }

    public void setEnabled(final EnableType value) {
        this.enabled = value;
    }

    public MethodType getMethod() {
        return method;
    }

    public void setMethod(final MethodType value) {
        this.method = value;
    }

    // May return null when no pattern-list element was read; unlike the inner list, it is not
    // created on demand.
    public PatternList getPatternList() {
        return patternList;
    }

    public void setPatternList(final PatternList value) {
        this.patternList = value;
    }
}
