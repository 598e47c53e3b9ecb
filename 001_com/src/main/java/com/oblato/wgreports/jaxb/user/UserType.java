/*
 * JAXB maps the name, ip and host elements straight onto the fields in that order. Each field
 * stays null when its element is absent, and the setters store values exactly as given, with no
 * checks.
 */
package com.oblato.wgreports.jaxb.user;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * One report user: a user name, an IP address and a host name, any of which may be empty.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserType", propOrder = {"name", "ip", "host"})
public class UserType {

    protected String name;
    protected String ip;
    protected String host;

    public String getName() {
        return name;
    }

    public void setName(final String value) {
        this.name = value;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(final String value) {
        this.ip = value;
    }

    public String getHost() {
        return host;
    }

    public void setHost(final String value) {
        this.host = value;
    }
}
