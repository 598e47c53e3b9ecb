package com.oblato.logviewer.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// Java class for XHeaderRowType complex type.
// The following schema fragment specifies the expected content contained within this class.
// <pre>
// <complexType name="XHeaderRowType">
//   <complexContent>
//     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
//       <sequence>
//         <element name="XHeaders" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
//       </sequence>
//     </restriction>
//   </complexContent>
// </complexType> </pre>

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XHeaderRowType", propOrder = {"xHeaders"})
public class XHeaderRowType {

    // required only shapes the schema. An empty list marshals with no XHeaders elements, even
    // though the schema expects one or more.
    @XmlElement(name = "XHeaders", required = true)
    protected List<String> xHeaders;

    // Gets the value of the xHeaders property.
    // <p>
    // This accessor method returns a reference to the live list,
    // not a snapshot. Therefore any modification you make to the
    // returned list will be present inside the JAXB object.
    // This is why there is not a <CODE>set</CODE> method for the xHeaders property.
    // 
    // <p>
    // For example, to add a new item, do as follows:
    // <pre>
    //    getXHeaders().add(newItem);
    // </pre>
    // 
    // 
    // <p>
    // Objects of the following type(s) are allowed in the list
    // {@link String }
    // 
    public List<String> getXHeaders() {
        // The list is created on first access so the getter never returns null. Items added
        // through it are what gets marshalled.
        if (xHeaders == null) {
            xHeaders = new ArrayList<String>();
        }
        return this.xHeaders;
    }

}
