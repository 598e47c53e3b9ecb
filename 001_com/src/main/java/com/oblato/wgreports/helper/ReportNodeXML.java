/*
 * Reads and writes the tree of report definitions as XML with JDOM. getReportTree parses a file,
 * or the stream the configuration supplies when no name is given, and parser walks each report
 * element recursively into ReportNode objects. saveReportTree goes the other way through writer
 * and appends explanatory comments. Each report element holds label, filename, objname and args
 * children plus a report-list of child report elements.
 */
package com.oblato.wgreports.helper;

import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.ReportNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ReportNodeXML
{
   private static Logger logger = Logger.getLogger(ReportNodeXML.class);

   /**
    * Any exception yields a single fallback node with a fixed label and name rather than null. A
    * root element without a label is rejected by parser without an exception, so that case still
    * returns null.
    */
   public static ReportNode getReportTree(String filename)
   {
      ReportNode rootNode = null;
      InputStream in = null;
      try
      {
         if (filename != null)
            in = new FileInputStream(new File(filename));
         else
            in = ReportManager.appConf.getReportTreeConfig();
         // false means non-validating; together with the two features below, external entities are
         // not loaded.
         SAXBuilder builder = new SAXBuilder(false);
         // do not resolve external entities
         builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
         builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         Document doc = builder.build(in);
         rootNode = parser(doc.getRootElement());
      } catch (Exception ex)
      {
         logger.error(ex);
         rootNode = new ReportNode("report.wg", "OblaToReport");
      }
      return rootNode;
   }

   /**
    * Does nothing for a null tree or file name; write errors are only logged.
    */
   public static void saveReportTree(String filename, ReportNode rn)
   {
      if (rn == null || filename == null)
         return;
      Element rootElement = writer(rn);
      Document doc = new Document(rootElement);
      // These comments are added after the root element, so they appear at the end of the file.
      doc.addContent(new Comment("label defines the token for getting a localized display name"));
      doc.addContent(new Comment("filename is the temporary output file name"));
      doc.addContent(new Comment("objname is the java object for getting data from server and prepare report"));
      doc.addContent(new Comment("args defines the argument for the java object"));
      doc.addContent(new Comment("report-list the child reports"));
      try
      {
         File f = new File(filename);
         // Pretty format with a one-space indent.
         XMLOutputter xmlout = new XMLOutputter(Format.getPrettyFormat().setIndent(" "));
         xmlout.output(doc, new FileOutputStream(f));
      } catch (Exception ex)
      {
         logger.error(ex);
      }
   }

   /**
    * Returns null when the label is missing, which makes the caller drop that node with its whole
    * subtree. The other fields are optional, trimmed, and left unset here when absent.
    */
   private static ReportNode parser(Element root)
   {
      if (root == null)
         return null;
      ReportNode rn = new ReportNode();
      Element ele0 = root.getChild("label");
      if (ele0 == null)
      {
         logger.error("Must define a label for a report object.");
         return null;
      }
      rn.setLabel(ele0.getTextTrim());
      ele0 = root.getChild("filename");
      if (ele0 != null)
         rn.setReportName(ele0.getTextTrim());
      ele0 = root.getChild("objname");
      if (ele0 != null)
         rn.setObjName(ele0.getTextTrim());
      ele0 = root.getChild("args");
      if (ele0 != null)
         rn.setArgs(ele0.getTextTrim());
      ele0 = root.getChild("report-list");
      if (ele0 != null)
      {
         // Every child element of report-list is parsed whatever its name; children without a
         // label are skipped.
         List rl = ele0.getChildren();
         Iterator it = rl.iterator();
         while (it.hasNext())
         {
            ele0 = (Element)it.next();
            ReportNode crn = parser(ele0);
            if (crn != null)
               rn.addChild(crn);
         }
      }
      return rn;
   }

   /**
    * Always writes all five child elements, including an empty report-list for a leaf, so the
    * output has the shape parser reads back. The label text comes from the localizedID field.
    */
   private static Element writer(ReportNode rn)
   {
      Element root = new Element("report");
      Element ele = new Element("label");
      ele.setText(rn.localizedID);
      root.addContent(ele);
      ele = new Element("filename");
      ele.setText(rn.getReportName());
      root.addContent(ele);
      ele = new Element("objname");
      ele.setText(rn.getObjName());
      root.addContent(ele);
      ele = new Element("args");
      ele.setText(rn.getArgs());
      root.addContent(ele);
      ele = new Element("report-list");
      root.addContent(ele);
      ArrayList<ReportNode> rl = rn.getChildren();
      if (rl != null)
      {
         for (ReportNode subrn : rl)
         {
            ele.addContent(writer(subrn));
         }
      }
      return root;
   }
}
