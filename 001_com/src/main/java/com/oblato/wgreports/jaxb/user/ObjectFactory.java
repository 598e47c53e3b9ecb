/*
 * Registry for the user report binding: it creates UserType and UserListType instances and
 * declares the unqualified ReportUsers root element, whose content is a UserListType.
 */
package com.oblato.wgreports.jaxb.user;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _ReportUsers_QNAME = new QName("", "ReportUsers");

    public ObjectFactory() { }

    public UserType createUserType() {
        return new UserType();
    }

    public UserListType createUserListType() {
        return new UserListType();
    }

    /**
     * Use this wrapper to marshal a UserListType as a ReportUsers document; the null scope makes
     * the declaration global.
     */
    @XmlElementDecl(namespace = "", name = "ReportUsers")
    public JAXBElement<UserListType> createReportUsers(final UserListType value) {
        return new JAXBElement<UserListType>(_ReportUsers_QNAME, UserListType.class, null, value);
    }
}
