/*
 * JAXB binds the user elements directly to the field because access is by field. getUser creates
 * the list on first use, so a new object, or a document with no user element, still gives an empty
 * list.
 */
package com.oblato.wgreports.jaxb.user;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The list of saved report users, the content of the ReportUsers document root.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UserListType", propOrder = {"user"})
public class UserListType {

    @XmlElement(required = true)
    protected List<UserType> user;

    // Never returns null; users are added to the returned live list.
    public List<UserType> getUser() {
        if (this.user == null) {
            this.user = new ArrayList<UserType>();
        }
        return this.user;
    }
}
