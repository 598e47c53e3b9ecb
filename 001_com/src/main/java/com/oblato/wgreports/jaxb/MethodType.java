/*
 * AND or OR appear in XML as the constant names themselves; fromValue() defers to valueOf, so
 * unknown text throws.
 */
package com.oblato.wgreports.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "MethodType")
@XmlEnum
public enum MethodType {

    AND, OR;

    public String value() {
        return name();
    }

    public static MethodType fromValue(final String v) {
        return valueOf(v);
    }
}
