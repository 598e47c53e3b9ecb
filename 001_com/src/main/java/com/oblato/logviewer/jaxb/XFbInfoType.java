package com.oblato.logviewer.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// Java class for XFbInfoType complex type.
// The following schema fragment specifies the expected content contained within this class.
// <pre>
// <complexType name="XFbInfoType">
//   <complexContent>
//     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
//       <sequence>
//         <element name="XFbName" type="{http://www.w3.org/2001/XMLSchema}string"/>
//         <element name="XFbIP" type="{http://www.w3.org/2001/XMLSchema}string"/>
//         <element name="XFbType" type="{http://www.w3.org/2001/XMLSchema}int"/>
//         <element name="XSerialNo" type="{http://www.w3.org/2001/XMLSchema}string"/>
//       </sequence>
//     </restriction>
//   </complexContent>
// </complexType> </pre>

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XFbInfoType", propOrder = {"xFbName", "xFbIP", "xFbType", "xSerialNo"})
public class XFbInfoType {

    // The required flags here are not enforced when marshalling. A null name, IP or serial number
    // is left out of the output rather than rejected.
    @XmlElement(name = "XFbName", required = true)
    protected String xFbName;
    // The IP is kept as plain text, and nothing here checks its format.
    @XmlElement(name = "XFbIP", required = true)
    protected String xFbIP;
    // A primitive int can never be null, so it needs no required flag. If XFbType is missing on
    // unmarshal, it stays 0.
    @XmlElement(name = "XFbType")
    protected int xFbType;
    @XmlElement(name = "XSerialNo", required = true)
    protected String xSerialNo;

    // Gets the value of the xFbName property.
    // 
    // @return
    //     possible object is
    //     {@link String }
    // 
    public String getXFbName() {
        return xFbName;
    }

    // Sets the value of the xFbName property.
    // 
    // @param value
    //     allowed object is
    //     {@link String }
    // 
    public void setXFbName(String value) {
        // Any value, null included, is stored as given. The same holds for every setter in this
        // class.
        this.xFbName = value;
    }

    // Gets the value of the xFbIP property.
    // 
    // @return
    //     possible object is
    //     {@link String }
    // 
    public String getXFbIP() {
        return xFbIP;
    }

    // Sets the value of the xFbIP property.
    // 
    // @param value
    //     allowed object is
    //     {@link String }
    // 
    public void setXFbIP(String value) {
        this.xFbIP = value;
    }

    // Gets the value of the xFbType property.
    // 
    public int getXFbType() {
        return xFbType;
    }

    // Sets the value of the xFbType property.
    // 
    public void setXFbType(int value) {
        this.xFbType = value;
    }

    // Gets the value of the xSerialNo property.
    // 
    // @return
    //     possible object is
    //     {@link String }
    // 
    public String getXSerialNo() {
        return xSerialNo;
    }

    // Sets the value of the xSerialNo property.
    // 
    // @param value
    //     allowed object is
    //     {@link String }
    // 
    public void setXSerialNo(String value) {
        this.xSerialNo = value;
    }

}
