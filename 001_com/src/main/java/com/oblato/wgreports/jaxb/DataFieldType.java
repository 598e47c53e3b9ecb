/*
 * Enumerates the data fields a filter rule can test, each bound by JAXB to a lowercase XML token;
 * value() and fromValue() convert between a constant and its token.
 */
package com.oblato.wgreports.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DataFieldType")
@XmlEnum
public enum DataFieldType {

    @XmlEnumValue("host") HOST("host"),
    @XmlEnumValue("dst") DST("dst"),
    @XmlEnumValue("port") PORT("port"),
    @XmlEnumValue("user") USER("user"),
    @XmlEnumValue("protocol") PROTOCOL("protocol"),
    @XmlEnumValue("policy") POLICY("policy"),
    @XmlEnumValue("proxy") PROXY("proxy"),
    @XmlEnumValue("other") OTHER("other");
    private final String v;

    DataFieldType(final String v) {
        this.v = v;
    }

    public String value() {
        return this.v;
    }

    /**
     * Scans the constants for an exact, case-sensitive match, so "HOST" or a null argument ends in
     * an IllegalArgumentException.
     */
    public static DataFieldType fromValue(final String v) {
        for (DataFieldType c: DataFieldType.values()) {
            if (c.v.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
