package com.oblato.logviewer.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

// This object contains factory methods for each 
// Java content interface and Java element interface 
// generated in the com.oblato.logviewer.jaxb package. 
// <p>An ObjectFactory allows you to programatically 
// construct new instances of the Java representation 
// for XML content. The Java representation of XML 
// content can consist of schema derived interfaces.

@XmlRegistry
public class ObjectFactory {

    private final static QName _LogReport_QNAME = new QName("", "logReport");

    // Create a new ObjectFactory that can be used to create 
    // new instances of schema derived classes for package: 
    // com.oblato.logviewer.jaxb
    // 
    public ObjectFactory() {
    }

    // Create an instance of {@link XLogReportType }
    // 
    public XLogReportType createXLogReportType() {
        return new XLogReportType();
    }

    // Create an instance of {@link XDataRowType }
    // 
    public XDataRowType createXDataRowType() {
        return new XDataRowType();
    }

    // Create an instance of {@link XFbInfoType }
    // 
    public XFbInfoType createXFbInfoType() {
        return new XFbInfoType();
    }

    // Create an instance of {@link XLogTableType }
    // 
    public XLogTableType createXLogTableType() {
        return new XLogTableType();
    }

    // Create an instance of {@link XHeaderRowType }
    // 
    public XHeaderRowType createXHeaderRowType() {
        return new XHeaderRowType();
    }

    // Create an instance of {@link JAXBElement }{@code <}{@link XLogReportType }{@code >}
    // 
    @XmlElementDecl(namespace = "", name = "logReport")
    public JAXBElement<XLogReportType> createLogReport(XLogReportType value) {
        // XLogReportType has no @XmlRootElement, so a report must be wrapped here before it can be
        // marshalled on its own. A null scope marks logReport as a global element.
        return new JAXBElement<XLogReportType>(_LogReport_QNAME, XLogReportType.class, null, value);
    }

}
