/*
 * Maps the XML tokens "true" and "false" to constants for yes/no schema fields; fromValue()
 * accepts only those exact lowercase strings and throws IllegalArgumentException for anything
 * else, such as "TRUE" or "1".
 */
package com.oblato.wgreports.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EnableType")
@XmlEnum
public enum EnableType {

    @XmlEnumValue("true") TRUE("true"),
    @XmlEnumValue("false") FALSE("false");
    private final String v;

    EnableType(final String v) {
        this.v = v;
    }

    public String value() {
        return v;
    }

    public static EnableType fromValue(final String v) {
        for (EnableType e: EnableType.values()) {
            if (e.v.equals(v)) {
                return e;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
