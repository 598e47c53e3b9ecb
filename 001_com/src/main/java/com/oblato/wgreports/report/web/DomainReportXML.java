/*
 * Writes a list of DomainData as an XML document for an XSL stylesheet: the constructor calls
 * createXML, which builds a JDOM tree and then has printToFile write it. The tree holds a
 * stylesheet processing instruction and a root with HeaderDetails and DomainCharts elements. Only
 * for a non-empty list does it also get a DomainStatistics element with one Domain child per
 * entry. The document, root and element fields are shared between the two methods, so printToFile
 * needs createXML to have run. Exceptions while building are printed to standard output and
 * IOExceptions while writing are dropped, so no Exception leaves the constructor.
 */
package com.oblato.wgreports.report.web;

import com.oblato.wgreports.data.http.DomainData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.ProcessingInstruction;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class DomainReportXML {


    private Document document;
    /**
     * Reused as a cursor that holds each section element in turn before it is attached to root.
     */
    private Element element;
    private Element root;

    public DomainReportXML(ArrayList<DomainData> _list) {
        this.createXML(_list);
    }

    public void createXML(ArrayList<DomainData> _list) {
        try {

            document = new Document();
            //need PI for stylesheet info
            document.addContent(new ProcessingInstruction("xml-stylesheet", "type='text/xsl' href='ReportXSLT.xsl'"));
            root = new Element("HTTPMostPopularDomainReport");
            document.setRootElement(root);


            element = new Element("HeaderDetails");
            element.setAttribute("title", "Web Traffic by Domain Statistics");
            element.setAttribute("title", "Web Traffic by Domain Statistics");
            element.setAttribute("title", "Web Traffic by Domain Statistics");
            
            root.addContent(element);

            //Charts
            element = new Element("DomainCharts");
            element.setAttribute("title", "Web Traffic by Domain Statistics");
            root.addContent(element);

            //Domain Statistics
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            // With an empty list, DomainStatistics is left out.
            if (_list.size() != 0) {

               element = new Element("DomainStatistics");
               element.setAttribute("h1", "Domain Name/IP Address");
               element.setAttribute("h2", "Bytes Transferred(MB)");
               element.setAttribute("h3", "Bytes(%)");
               element.setAttribute("h4", "Hits");
               element.setAttribute("h5", "Details");
                
                for (DomainData item : _list) {
                    
                    //create a new element for the entity info
                    Element entityEl = new Element("Domain");
                   entityEl.setAttribute("name", item.getDomainName());
                    // Volume is formatted to at most two decimals with no trailing zeros, e.g.
                    // 3.14159 becomes 3.14 and 2.0 becomes 2.
                    double bytesTrans = item.getVolume();
                    entityEl.setAttribute("bytesTransferred", decimalFormat.format(bytesTrans));
                    entityEl.setAttribute("bytePercent", "5.6%");
                    entityEl.setAttribute("hits", String.valueOf(item.getHits()));
                    entityEl.setAttribute("details", "Activities..");
                    //add to current element
                    element.addContent(entityEl);

                }
                //add the entity info to root element
                root.addContent(element);
            }


            // The file is written only after the whole tree is built.
            printToFile();
            
        }
        catch (Exception _e) {

        	System.out.println("\n** PersonalDataXML Error Inside createXML method");
            System.out.println("    " + _e.getMessage());
           
        }
    
    }


    //write the document to a fixed file location
    public void printToFile() {
        String fileLocation = "C:\\Documents and Settings\\reportuser\\Desktop\\TestStyleSheet\\ReportsXML.xml";
        // Uses a one-space indent with newlines. The pretty format trims surrounding whitespace from
        // text content.
        XMLOutputter out = new XMLOutputter(Format.getPrettyFormat().setIndent(" "));
        // IOException from opening or writing the file is caught here and not passed on.
        try {
            FileOutputStream file = new FileOutputStream(fileLocation);
            out.output(document, file);
            file.flush();
            file.close();

        }
        catch (IOException e) {}
    }

}
