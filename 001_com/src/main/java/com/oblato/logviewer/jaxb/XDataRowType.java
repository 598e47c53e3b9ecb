package com.oblato.logviewer.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// Java class for XDataRowType complex type.
// The following schema fragment specifies the expected content contained within this class.
// <pre>
// <complexType name="XDataRowType">
//   <complexContent>
//     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
//       <sequence>
//         <element name="XFields" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
//       </sequence>
//     </restriction>
//   </complexContent>
// </complexType> </pre>

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XDataRowType", propOrder = {"xFields"})
public class XDataRowType {

    // required only shapes the schema and is not checked on marshal. An empty list writes no
    // XFields elements, even though the schema expects at least one.
    @XmlElement(name = "XFields", required = true)
    protected List<String> xFields;

    // Gets the value of the xFields property.
    // <p>
    // This accessor method returns a reference to the live list,
    // not a snapshot. Therefore any modification you make to the
    // returned list will be present inside the JAXB object.
    // This is why there is not a <CODE>set</CODE> method for the xFields property.
    // 
    // <p>
    // For example, to add a new item, do as follows:
    // <pre>
    //    getXFields().add(newItem);
    // </pre>
    // 
    // 
    // <p>
    // Objects of the following type(s) are allowed in the list
    // {@link String }
    // 
    public List<String> getXFields() {
        // The list is created on first access, so callers never get null. Until then, or until
        // unmarshalling fills it, the field stays null.
        if (xFields == null) {
            xFields = new ArrayList<String>();
        }
        return this.xFields;
    }

}
