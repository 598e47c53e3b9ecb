package com.oblato.logviewer.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

// Java class for XLogTableType complex type.
// The following schema fragment specifies the expected content contained within this class.
// <pre>
// <complexType name="XLogTableType">
//   <complexContent>
//     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
//       <sequence>
//         <element name="XHeaderRow" type="{}XHeaderRowType"/>
//         <element name="SortedColumn" type="{http://www.w3.org/2001/XMLSchema}string"/>
//         <element name="RowCount" type="{http://www.w3.org/2001/XMLSchema}long"/>
//         <element name="XDataRow" type="{}XDataRowType" maxOccurs="unbounded"/>
//       </sequence>
//     </restriction>
//   </complexContent>
// </complexType> </pre>

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XLogTableType", propOrder = {"xHeaderRow", "sortedColumn", "rowCount", "xDataRow"})
public class XLogTableType {

    // The header row is held by reference and may be null until it is set or unmarshalled.
    @XmlElement(name = "XHeaderRow", required = true)
    protected XHeaderRowType xHeaderRow;
    @XmlElement(name = "SortedColumn", required = true)
    protected String sortedColumn;
    // rowCount is a separate long, defaulting to 0. Nothing ties it to the size of xDataRow, so
    // callers must keep the two consistent themselves.
    @XmlElement(name = "RowCount")
    protected long rowCount;
    // Data rows are written in list order after RowCount. An empty list writes no XDataRow
    // elements.
    @XmlElement(name = "XDataRow", required = true)
    protected List<XDataRowType> xDataRow;

    // Gets the value of the xHeaderRow property.
    // 
    // @return
    //     possible object is
    //     {@link XHeaderRowType }
    // 
    public XHeaderRowType getXHeaderRow() {
        return xHeaderRow;
    }

    // Sets the value of the xHeaderRow property.
    // 
    // @param value
    //     allowed object is
    //     {@link XHeaderRowType }
    // 
    public void setXHeaderRow(XHeaderRowType value) {
        this.xHeaderRow = value;
    }

    // Gets the value of the sortedColumn property.
    // 
    // @return
    //     possible object is
    //     {@link String }
    // 
    public String getSortedColumn() {
        return sortedColumn;
    }

    // Sets the value of the sortedColumn property.
    // 
    // @param value
    //     allowed object is
    //     {@link String }
    // 
    public void setSortedColumn(String value) {
        this.sortedColumn = value;
    }

    // Gets the value of the rowCount property.
    // 
    public long getRowCount() {
        return rowCount;
    }

    // Sets the value of the rowCount property.
    // 
    public void setRowCount(long value) {
        // Any long is stored as given, negative values included.
        this.rowCount = value;
    }

    // Gets the value of the xDataRow property.
    // <p>
    // This accessor method returns a reference to the live list,
    // not a snapshot. Therefore any modification you make to the
    // returned list will be present inside the JAXB object.
    // This is why there is not a <CODE>set</CODE> method for the xDataRow property.
    // 
    // <p>
    // For example, to add a new item, do as follows:
    // <pre>
    //    getXDataRow().add(newItem);
    // </pre>
    // 
    // 
    // <p>
    // Objects of the following type(s) are allowed in the list
    // {@link XDataRowType }
    // 
    public List<XDataRowType> getXDataRow() {
        // The list is created on first access so callers can add rows without a null check. Rows
        // added through it are marshalled.
        if (xDataRow == null) {
            xDataRow = new ArrayList<XDataRowType>();
        }
        return this.xDataRow;
    }

}
