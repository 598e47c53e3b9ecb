/*
 * Saves and loads the list of report filters as an XML file through the JAXB classes in
 * com.oblato.wgreports.jaxb. createXMLFilterList turns ReportFilter objects into one
 * FilterListType that saveReportFilters marshals, and readReportFilters unmarshals a file and
 * converts each entry back. Both file methods log failures instead of throwing, so a failed read
 * gives an empty or partial list.
 */
package com.oblato.wgreports.helper;

import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.data.ReportFilter;
import com.oblato.wgreports.jaxb.FilterListType;
import com.oblato.wgreports.jaxb.FilterType;
import com.oblato.wgreports.jaxb.ObjectFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import org.apache.log4j.Logger;

public class ReportFilterXML
{
   private static Logger logger = Logger.getLogger(ReportFilterXML.class);
   /**
    * Shared factory for both the list type and the root element wrapper used when saving.
    */
   public static ObjectFactory factoryInstance = new ObjectFactory();

   /**
    * Keeps the input order; fl must not be null, which saveReportFilters checks before calling.
    */
   public static FilterListType createXMLFilterList(ArrayList<ReportFilter> fl)
   {
      FilterListType flt = factoryInstance.createFilterListType();
      List<FilterType> fll = flt.getFilter();
      for (ReportFilter f : fl)
      {
         fll.add(ReportFilter.createXMLFilterType(f));
      }
      return flt;
   }

   public static void saveReportFilters(String filename, ArrayList<ReportFilter> fl)
   {
      if (fl == null)
         return;
      FilterListType flt = createXMLFilterList(fl);
      try
      {
         // A null or empty name falls back to the configured default file.
         if (filename == null || filename.isEmpty())
            filename = ReportManager.appConf.getReportFilterFilename();
         Marshaller m = JAXBContext.newInstance("com.oblato.wgreports.jaxb").createMarshaller();
         // The list is wrapped in the element the factory creates, which gives the written XML its
         // root element.
         JAXBElement<FilterListType> WGELM = factoryInstance.createReportFilter(flt);
         m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
         m.marshal(WGELM, new FileOutputStream(filename));
         // The name actually written, possibly the default, is stored under filter.filename only
         // after marshalling succeeds.
         ReportManager.appConf.setProperty("filter.filename", filename);
         logger.debug("Save report filters to file, " + filename);
      } catch (Exception e)
      {
         e.printStackTrace();
         logger.error("Unable to save report filters to file, " + filename, e);
      }
   }

   /**
    * Returns an empty list for a null or empty name or a missing file.
    */
   public static ArrayList<ReportFilter> readReportFilters(String filename)
   {
      ArrayList<ReportFilter> fl = new ArrayList<ReportFilter>();
      try
      {
         if (filename == null || filename.isEmpty())
            return fl;
         File file = new File(filename);
         if (!file.exists())
         {
            logger.warn("Report filter file, " + filename + " doesn't exist.");
            return fl;
         }
         Unmarshaller um = JAXBContext.newInstance("com.oblato.wgreports.jaxb").createUnmarshaller();
         // parse without DTDs so the file cannot pull in external entities
         XMLInputFactory xif = XMLInputFactory.newInstance();
         xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
         JAXBElement<FilterListType> je;
         InputStream in = new FileInputStream(file);
         try
         {
            // The cast assumes the file's root element is a report filter list.
            je = (JAXBElement<FilterListType>)um.unmarshal(xif.createXMLStreamReader(in));
         } finally
         {
            in.close();
         }
         FilterListType flt = (FilterListType)je.getValue();
         List<FilterType> vl = flt.getFilter();
         if (vl != null)
         {
            for (FilterType rf : vl)
            {
               ReportFilter f = ReportFilter.createReportFilter(rf);
               // Entries that createReportFilter turns into null are dropped, so the result can be
               // shorter than the file.
               if (f != null) 
                  fl.add(f); 
            }
         }
         logger.debug("Read report filters from file, " + filename);
      } catch (Exception e)
      {
         e.printStackTrace();
         logger.error("Unable to read report filters from file, " + filename, e);
      }
      return fl;
   }
}
