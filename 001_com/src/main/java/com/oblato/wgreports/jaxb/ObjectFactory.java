/*
 * JAXB uses this registry to create the filter binding classes and to declare the top-level
 * ReportFilter element, which has no namespace and holds a FilterListType.
 */
package com.oblato.wgreports.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * The empty namespace means ReportFilter is written with no prefix or namespace declaration.
     */
    private static final QName _ReportFilter_QNAME = new QName("", "ReportFilter");

    public ObjectFactory() { }

    public FilterRuleType.PatternList createFilterRuleTypePatternList() {
        return new FilterRuleType.PatternList();
    }

    public FilterRuleType createFilterRuleType() {
        return new FilterRuleType();
    }

    public FilterListType createFilterListType() {
        return new FilterListType();
    }

    public FilterRuleListType createFilterRuleListType() {
        return new FilterRuleListType();
    }

    public FilterType createFilterType() {
        return new FilterType();
    }

    @XmlElementDecl(namespace = "", name = "ReportFilter")
    public JAXBElement<FilterListType> createReportFilter(final FilterListType value) {
        // Wraps the value so it marshals as a ReportFilter root; the null scope marks a global
        // element declaration.
        return new JAXBElement<FilterListType>(_ReportFilter_QNAME, FilterListType.class, null, value);
    }
}
