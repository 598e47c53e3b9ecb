package com.oblato.logviewer.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// Java class for XLogReportType complex type.
// The following schema fragment specifies the expected content contained within this class.
// <pre>
// <complexType name="XLogReportType">
//   <complexContent>
//     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
//       <sequence>
//         <element name="XTitle" type="{http://www.w3.org/2001/XMLSchema}string"/>
//         <element name="XSubtitle" type="{http://www.w3.org/2001/XMLSchema}string"/>
//         <element name="XFbInfo" type="{}XFbInfoType"/>
//         <element name="XLogFilter" type="{http://www.w3.org/2001/XMLSchema}string"/>
//         <element name="XLogTable" type="{}XLogTableType"/>
//         <element name="XFooter" type="{http://www.w3.org/2001/XMLSchema}string"/>
//       </sequence>
//     </restriction>
//   </complexContent>
// </complexType> </pre>

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XLogReportType", propOrder = {"xTitle", "xSubtitle", "xFbInfo", "xLogFilter", "xLogTable", "xFooter"})
public class XLogReportType {

    // Elements are written in the propOrder sequence: XTitle, XSubtitle, XFbInfo, XLogFilter,
    // XLogTable, XFooter. Renaming a field without updating propOrder makes JAXB context creation
    // fail.
    @XmlElement(name = "XTitle", required = true)
    protected String xTitle;
    @XmlElement(name = "XSubtitle", required = true)
    protected String xSubtitle;
    // The nested device info is held by reference. The setter stores the caller's object, so later
    // changes to it show in the report.
    @XmlElement(name = "XFbInfo", required = true)
    protected XFbInfoType xFbInfo;
    @XmlElement(name = "XLogFilter", required = true)
    protected String xLogFilter;
    // The log table is also held by reference, not copied. Unlike the list properties, it is never
    // created on demand.
    @XmlElement(name = "XLogTable", required = true)
    protected XLogTableType xLogTable;
    @XmlElement(name = "XFooter", required = true)
    protected String xFooter;

    // Gets the value of the xTitle property.
    // 
    // @return
    //     possible object is
    //     {@link String }
    // 
    public String getXTitle() {
        return this.xTitle;
    }

    // Sets the value of the xTitle property.
    // 
    // @param value
    //     allowed object is
    //     {@link String }
    // 
    public void setXTitle(String value) {
        this.xTitle = value;
    }

    // Gets the value of the xSubtitle property.
    // 
    // @return
    //     possible object is
    //     {@link String }
    // 
    public String getXSubtitle() {
        return this.xSubtitle;
    }

    // Sets the value of the xSubtitle property.
    // 
    // @param value
    //     allowed object is
    //     {@link String }
    // 
    public void setXSubtitle(String value) {
        this.xSubtitle = value;
    }

    // Gets the value of the xFbInfo property.
    // 
    // @return
    //     possible object is
    //     {@link XFbInfoType }
    // 
    public XFbInfoType getXFbInfo() {
        return this.xFbInfo;
    }

    // Sets the value of the xFbInfo property.
    // 
    // @param value
    //     allowed object is
    //     {@link XFbInfoType }
    // 
    public void setXFbInfo(XFbInfoType value) {
        // Null is accepted and clears the device info.
        this.xFbInfo = value;
    }

    // Returns null until the filter is set or unmarshalled. Marshalling then leaves XLogFilter out
    // despite required.
    public String getXLogFilter() {
        return this.xLogFilter;
    }

    // Sets the value of the xLogFilter property.
    // 
    // @param value
    //     allowed object is
    //     {@link String }
    // 
    public void setXLogFilter(String value) {
        this.xLogFilter = value;
    }

    // Returns the stored table itself, so edits made through it change this report. It is null
    // until set or unmarshalled.
    public XLogTableType getXLogTable() {
        return this.xLogTable;
    }

    // Sets the value of the xLogTable property.
    // 
    // @param value
    //     allowed object is
    //     {@link XLogTableType }
    // 
    public void setXLogTable(XLogTableType value) {
        this.xLogTable = value;
    }

    // Gets the value of the xFooter property.
    // 
    // @return
    //     possible object is
    //     {@link String }
    // 
    public String getXFooter() {
        return this.xFooter;
    }

    // Sets the value of the xFooter property.
    // 
    // @param value
    //     allowed object is
    //     {@link String }
    // 
    public void setXFooter(String value) {
        this.xFooter = value;
    }

}
