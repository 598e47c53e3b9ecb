/*
 * JAXB binds the filter elements directly to the field because access is by field. getFilter
 * creates the list on first use, so a new object, or a document with no filter element, still
 * yields an empty list rather than null.
 */
package com.oblato.wgreports.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The list of saved report filters, the content of the ReportFilter document root.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FilterListType", propOrder = {"filter"})
public class FilterListType {

    @XmlElement(required = true)
    protected List<FilterType> filter;

    // Never returns null; filters are added to the returned live list.
    public List<FilterType> getFilter() {
        if (this.filter == null) {
            this.filter = new ArrayList<FilterType>();
        }
        return this.filter;
    }
}
